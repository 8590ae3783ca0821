/*
 * Gives Compose previews a light and a dark AppTheme flow, so each preview using it renders once
 * per theme.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DarkModeProvider : PreviewParameterProvider<StateFlow<AppTheme>> {
    /**
     * The sequence order sets the preview order: LIGHT first, then DARK.
     */
    override val values: Sequence<MutableStateFlow<AppTheme>> = sequenceOf(
        MutableStateFlow(AppTheme.LIGHT),
        MutableStateFlow(AppTheme.DARK),
    )
}
