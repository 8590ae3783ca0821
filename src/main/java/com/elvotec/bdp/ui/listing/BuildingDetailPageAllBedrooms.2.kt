/*
 * Builds a composable lambda that renders BuildingDetailPageAllBedrooms with fixed sample
 * listings, default card actions and callbacks that do nothing.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.domain.model.Listing

val allBedroomsLambda = @Composable {
    // Each entry pairs a category index with its listings. List(2) twice gives categories 0 and 1
    // with two listings each, so the ids are "0-0", "0-1", "1-0" and "1-1".
    BuildingDetailPageAllBedrooms(
        listingsUiState = List(2) { bedroomCat ->
            bedroomCat to List(2) { index ->
                PropertyUiState.ListingUiState(
                    Listing(
                        id = "$bedroomCat-$index"
                    ),
                    isFavorite = false
                )
            }
        },
        listingCardActions = ListingCardActions(),
        onListingClicked = remember { { _ -> } },
        trackImpression = remember { { _ -> } })
}
