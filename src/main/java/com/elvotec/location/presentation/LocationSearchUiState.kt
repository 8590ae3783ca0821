package com.elvotec.location.presentation

/**
 * The location search screen: the results of what is typed in its search bar.
 */
data class LocationSearchUiState(
    val searchResults: LocationSearchState,
)
