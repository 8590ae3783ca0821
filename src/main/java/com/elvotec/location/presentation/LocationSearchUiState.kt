package com.elvotec.location.presentation

import com.elvotec.domain.model.Location

/**
 * The location search screen: the results of what is typed in its search bar, and the location
 * currently searched, which onboarding shows in its search bar until another is picked.
 */
data class LocationSearchUiState(
    val searchResults: LocationSearchState,
    val location: Location? = null,
)
