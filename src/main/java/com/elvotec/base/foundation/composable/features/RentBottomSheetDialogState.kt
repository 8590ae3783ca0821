package com.elvotec.base.foundation.composable.features

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of a RentBottomSheetDialog: whether it is shown and what it shows. The content is chosen
 * with navigate before show, so the sheet slides in with the right content already in place.
 */
class RentBottomSheetDialogState(initialValue: RentBottomSheetDialogStateValue) {
    /**
     * Snapshot state, so isVisible() readers recompose when the sheet opens or closes.
     */
    var state by mutableStateOf(initialValue)
        private set

    private val _sheetContentStateFlow =
        MutableStateFlow<RentBottomSheetContentState>(RentBottomSheetContentState.Empty)
    val sheetContentStateFlow: StateFlow<RentBottomSheetContentState> = _sheetContentStateFlow.asStateFlow()

    fun isVisible(): Boolean = state == RentBottomSheetDialogStateValue.EXPANDED

    fun navigate(contentState: RentBottomSheetContentState) {
        _sheetContentStateFlow.value = contentState
    }

    /**
     * The slide itself is animated by the dialog; these only flip the target state.
     */
    fun show() {
        state = RentBottomSheetDialogStateValue.EXPANDED
    }

    fun hide() {
        state = RentBottomSheetDialogStateValue.COLLAPSED
    }
}
