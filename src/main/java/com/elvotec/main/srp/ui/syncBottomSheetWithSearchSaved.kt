package com.elvotec.main.srp.ui

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import com.elvotec.main.srp.presentation.SrpUiState

/**
 * Expands the saved-search bottom sheet while the UI state holds a saved
 * search and hides it otherwise.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun syncBottomSheetWithSearchSaved(
    uiState: SrpUiState,
    scaffoldState: BottomSheetScaffoldState
) {
    // Any non-null saved search expands the sheet; both calls suspend, so run inside a coroutine.
    when (uiState.searchSaved != null) {
        true -> scaffoldState.bottomSheetState.expand()
        false -> scaffoldState.bottomSheetState.hide()
    }
}
