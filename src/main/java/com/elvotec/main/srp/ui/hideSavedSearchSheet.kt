package com.elvotec.main.srp.ui

import androidx.compose.material3.BottomSheetScaffoldState
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.main.srp.presentation.SearchSavedForm

internal suspend fun hideSavedSearchSheet(
    scaffoldState: BottomSheetScaffoldState,
    searchSaved: SearchSavedForm?,
    srpViewModel: SRPViewModel
) {
    scaffoldState.bottomSheetState.hide()
    // Runs only after hide returns and only when a saved search exists; the flag is always
    // cleared.
    if (searchSaved != null) {
        srpViewModel.resetSearchSaved()
    }
    srpViewModel.savedSearchSignIn = false
}
