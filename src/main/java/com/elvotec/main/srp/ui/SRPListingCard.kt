package com.elvotec.main.srp.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListListingCard
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Listing

/**
 * Displays a listing summary card used inside the SRP UI list.
 *
 * This composable maps listing UI state to a list listing card, passes the
 * listing card actions and reports listing selection.
 */
@Composable
fun SRPListingCard(
    listingUiState: PropertyUiState.ListingUiState,
    listingCardActions: ListingCardActions,
    onListingClicked: (Listing) -> Unit
) {
    val listing = listingUiState.listing
    // The card type is always SRPListCard; the listing and its favourite flag are taken from the
    // given state.
    ListListingCard(
        listing = listing,
        isFavorite = listingUiState.isFavorite,
        listingCardType = ListingCardType.SRPListCard,
        listingCardActions = listingCardActions,
        onClick = { onListingClicked(listingUiState.listing) }
    )
}

@PreviewScreenSizes
@Composable
private fun SRPListingCardPreview() {
    // The theme block is empty, so this preview renders no listing card.
    PreviewAppTheme {

    }
}
