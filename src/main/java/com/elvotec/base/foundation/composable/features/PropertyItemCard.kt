/*
 * Shows one result-list property as its card: a ListingUiState becomes a search-results list card
 * carrying its saved state, and a BuildingUiState becomes a building card. Each card's click,
 * interaction and share go back out through the given callbacks and ListingCardActions, with the
 * property bound in.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing

/**
 * One result of the list: a listing card or a building card, whichever the property is.
 */
@Composable
fun PropertyItemCard(
    propertyUiState: PropertyUiState,
    listCardActions: ListingCardActions,
    onBuildingClicked: (Building) -> Unit,
    onListingClicked: (Listing) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive over the sealed interface, so a new PropertyUiState subtype won't
    // compile until it gets a card here. A building's share passes null as its second argument.
    when (propertyUiState) {
        is PropertyUiState.ListingUiState -> ListListingCard(
            listing = propertyUiState.listing,
            isFavorite = propertyUiState.isFavorite,
            listingCardType = ListingCardType.SRPListCard,
            listingCardActions = listCardActions,
            onClick = { onListingClicked(propertyUiState.listing) },
            modifier = modifier,
        )

        is PropertyUiState.BuildingUiState -> BuildingListCard(
            building = propertyUiState.building,
            onClick = { onBuildingClicked(propertyUiState.building) },
            onInteracted = { listCardActions.interacted(propertyUiState.building) },
            onShare = { listCardActions.shareProperty(propertyUiState.building, null) },
            modifier = modifier,
        )
    }
}
