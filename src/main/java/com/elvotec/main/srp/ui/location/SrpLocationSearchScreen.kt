/*
 * Builds the location search screen, with a search bar as the scaffold's top bar, an empty bottom
 * bar, and the search results in the content area. The back and search callbacks go to the bar.
 * Selections of a location, a listing or a saved search are bundled into SearchResultsActions for
 * LocationScreens. Only the searchResults part of uiState is shown.
 */
package com.elvotec.main.srp.ui.location

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch
import com.elvotec.location.presentation.LocationSearchUiState
import com.elvotec.location.ui.LocationScreens
import com.elvotec.main.ui.MainScreenScaffold
import com.elvotec.main.ui.SearchResultsActions

/**
 * Holds no state of its own: data arrives through uiState and snackbarHostState, and user actions
 * leave through the callbacks.
 */
@Composable
fun SrpLocationSearchScreen(
  onBack: () -> Unit,
  onLocationSelected: (Location) -> Unit,
  onPropertySelected: (Listing) -> Unit,
  onSavedSearchSelected: (SavedSearch) -> Unit,
  onSearch: (String) -> Unit,
  snackbarHostState: SnackbarHostState,
  uiState: LocationSearchUiState,
) {
  // One snackbarHostState feeds both the scaffold and LocationScreens, and the padding the
  // scaffold reports is applied to LocationScreens as a modifier.
  MainScreenScaffold(
    snackbarHostState = snackbarHostState,
    topBar = {
      SrpLocationSearchBar(onBack = onBack, onSearch = onSearch)
    },
    bottomBar = {},
    content = { innerPadding ->
    val calculatedInnerPadding = innerPadding
    val modifier = Modifier.padding(calculatedInnerPadding)
    val actions = SearchResultsActions(
      onLocationSelected = onLocationSelected,
      onPropertyClick = onPropertySelected,
      onSavedSearchClick = onSavedSearchSelected
    )
    LocationScreens(
      snackbarHostState = snackbarHostState,
      searchResultsActions = actions,
      locationSearchState = uiState.searchResults,
      modifier = modifier
    )
  })
}
