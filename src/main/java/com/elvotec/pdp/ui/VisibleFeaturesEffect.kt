/*
 * Reports which feature types are visible, then hides the keyboard and clears focus unless a
 * visible key belongs to the inline contact form.
 */
package com.elvotec.pdp.ui

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.elvotec.pdp.presentation.features.PDPFeatureType

internal suspend fun VisibleFeaturesEffect(
    updatedActions: PDPActions,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    visibleItemsKeys: State<List<Any?>>,
) {
    val updateVisibleFeatures = updatedActions.timeSpentActions.updateVisibleFeatures
    // Keys that are not PDPFeatureType are dropped, so mixed key lists report only feature types.
    updateVisibleFeatures.invoke(visibleItemsKeys.value.mapNotNull { it as? PDPFeatureType })

    // Keep the keyboard and focus while the inline contact form is on screen.
    if (visibleItemsKeys.value.any { inlineContactPropertyFormKeys.contains(it) }) {
        return
    }
    // A null controller skips hiding; focus is cleared without forcing.
    keyboardController?.hide()
    focusManager.clearFocus(false)
}
