package com.elvotec.pdp.presentation.features

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * One section of the property page. expanded is a request to open the section (e.g. after a
 * banner or header link scrolled to it), which the section honours on its next composition.
 */
class PDPFeature(val type: PDPFeatureType) {
    private val expandedState: MutableState<Boolean> = mutableStateOf(false)

    val expanded: State<Boolean>
        get() = expandedState

    fun expandSection(expand: Boolean) {
        expandedState.value = expand
    }
}
