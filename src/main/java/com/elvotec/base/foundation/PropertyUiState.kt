package com.elvotec.base.foundation

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing

/**
 * A property as a result list shows it: listings with their saved state, buildings as they are
 * (a building can't be saved, its units can).
 */
sealed interface PropertyUiState {
    data class ListingUiState(
        val listing: Listing,
        val isFavorite: Boolean = false,
    ) : PropertyUiState

    data class BuildingUiState(
        val building: Building,
    ) : PropertyUiState
}
