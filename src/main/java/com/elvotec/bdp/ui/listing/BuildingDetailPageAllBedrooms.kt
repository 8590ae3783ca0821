/*
 * Renders building listings grouped by bedroom count, with one titled block per pair in the order
 * the list gives them. Each pair's Int becomes the group title through toBedrooms, and its listing
 * states go to BuildingDetailPageBedroomListings. The card actions, click callback and impression
 * callback are passed unchanged to every group. Only the final group gets isLastGroup set, which
 * lets the child drop its closing divider.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.extensions.toBedrooms
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.bdp.ui.getMockListingsUiState
import com.elvotec.domain.model.Listing

@Composable
fun BuildingDetailPageAllBedrooms(
    listingsUiState: List<Pair<Int, List<PropertyUiState.ListingUiState>>>,
    listingCardActions: ListingCardActions,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit,
) {
    // The title and its listings column are both direct children here, so Spacing.large separates
    // a title from its own listings as well as one group from the next.
    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.large),
    ) {
        // An empty list renders an empty column. With two groups, lastIndex is 1, so only index 1
        // is passed isLastGroup true.
        listingsUiState.forEachIndexed { index, listings ->
            // Group title
            Text(
                text = listings.first.toBedrooms(),
                modifier = Modifier.semantics {
                    // Every group title carries this same tag, so tests match the titles as a set
                    // rather than one by one.
                    testTag = "bldg_listings_group_title"
                },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentSubheader2,
            )

            // List items for this group
            BuildingDetailPageBedroomListings(
                listings = listings.second,
                listingCardActions = listingCardActions,
                onListingClicked = onListingClicked,
                trackImpression = trackImpression,
                isLastGroup = index == listingsUiState.lastIndex,
            )
        }
    }
}

/**
 * Shows two groups, for 1 and 2 bedrooms, with two mock listings each, so the divider rule is
 * visible inside a group and between groups.
 */
@Composable
private fun BuildingDetailPageAllBedroomsPreview() {
    PreviewAppTheme {
        BuildingDetailPageAllBedrooms(
            listingsUiState = listOf(
                Pair(1, getMockListingsUiState(count = 2)),
                Pair(2, getMockListingsUiState(count = 2)),
            ),
            listingCardActions = ListingCardActions(),
            onListingClicked = {},
            trackImpression = {},
        )
    }
}
