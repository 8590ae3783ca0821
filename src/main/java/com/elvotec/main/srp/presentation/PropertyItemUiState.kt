package com.elvotec.main.srp.presentation

import com.elvotec.base.foundation.PropertyUiState

/**
 * The card state of a result, for the shared property cards: listings keep their saved state,
 * buildings have none.
 */
fun SrpUIItem.PropertyItem<*>.toPropertyUiState(): PropertyUiState = when (this) {
    is SrpUIItem.PropertyItem.ListingItem -> PropertyUiState.ListingUiState(property, isFavorite)
    is SrpUIItem.PropertyItem.BuildingItem -> PropertyUiState.BuildingUiState(property)
}
