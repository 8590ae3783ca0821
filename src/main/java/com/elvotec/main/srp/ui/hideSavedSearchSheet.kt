/*
 * Hides the saved-search bottom sheet, then clears the saved-search form if one was given and
 * always turns off savedSearchSignIn.
 */
package com.elvotec.main.srp.ui

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.main.srp.presentation.SearchSavedForm

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideSavedSearchSheet(
    scaffoldState: BottomSheetScaffoldState,
    searchSaved: SearchSavedForm?,
    srpViewModel: SRPViewModel
) {
    // hide() suspends, so both resets below run only after it returns, and they are skipped if it
    // throws.
    scaffoldState.bottomSheetState.hide()
    if (searchSaved != null) {
        srpViewModel.resetSearchSaved()
    }
    srpViewModel.savedSearchSignIn = false
}
