package com.elvotec.main.ui

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch

/**
 * What the location search results do when one is picked. Onboarding offers places only, so the
 * listing and saved-search picks do nothing unless given.
 */
data class SearchResultsActions(
    val onLocationSelected: (Location) -> Unit,
    val onPropertyClick: (Listing) -> Unit = {},
    val onSavedSearchClick: (SavedSearch) -> Unit = {},
)
