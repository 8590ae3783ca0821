/*
 * Stacks one listing card per state and draws dividers between the cards. Each card's click and
 * first appearance call back with that card's listing. Whether the final card gets a divider
 * depends on isLastGroup, so adjacent groups stay separated while the whole section ends without a
 * trailing line.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onFirstVisible
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.bdp.ui.getMockListingsUiState
import com.elvotec.domain.model.Listing

@Composable
fun BuildingDetailPageBedroomListings(
    listings: List<PropertyUiState.ListingUiState>,
    listingCardActions: ListingCardActions,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit,
    isLastGroup: Boolean = false,
) {
    // Cards and dividers are siblings, so Spacing.small falls between every card and divider, on
    // top of each card's Spacing.medium top padding.
    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.small),
    ) {
        // Each card reports its listing to trackImpression through onFirstVisible when it first
        // becomes visible, rather than on every recomposition.
        listings.forEachIndexed { index, listingUiState ->
            BuildingDetailPageListing(
                listing = listingUiState.listing,
                isFavorite = listingUiState.isFavorite,
                listingCardActions = listingCardActions,
                onClick = { onListingClicked(listingUiState.listing) },
                modifier = Modifier
                    .padding(top = Spacing.medium)
                    .onFirstVisible { trackImpression(listingUiState.listing) },
            )

            // Trailing divider
            if (index < listings.lastIndex || !isLastGroup) {
                // For example, with three listings: in the last group, indices 0 and 1 get a
                // divider and index 2 does not. In any other group, all three get one.
                RentDivider()
            }
        }
    }
}

/**
 * Leaves isLastGroup at its default of false, so all four cards are followed by a divider.
 */
@Composable
private fun BuildingDetailPageBedroomListingsPreview() {
    PreviewAppTheme {
        BuildingDetailPageBedroomListings(
            listings = getMockListingsUiState(count = 4),
            listingCardActions = ListingCardActions(),
            onListingClicked = {},
            trackImpression = {},
        )
    }
}
