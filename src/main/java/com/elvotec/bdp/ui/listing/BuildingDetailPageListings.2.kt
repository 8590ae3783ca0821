/*
 * Renders BuildingDetailPageListings with listings grouped under Int keys, default card actions,
 * callbacks that do nothing, and a modifier that paints a light gray background before adding 16
 * dp of padding.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.domain.model.Listing

val listingsLambda = @Composable {
    // The groups differ in size. Key 0 holds one listing with id "studio", and key 1 holds four
    // with ids "0" to "3". Because background comes before padding in the chain, the gray also
    // fills the padded margin.
    BuildingDetailPageListings(
        listings = listOf(
            0 to listOf(
                PropertyUiState.ListingUiState(
                    Listing(
                        id = "studio"
                    ),
                    isFavorite = false
                )
            ),
            1 to List(4) { index ->
                PropertyUiState.ListingUiState(
                    Listing(
                        id = index.toString()
                    ),
                    isFavorite = false
                )
            }
        ),
        listingCardActions = ListingCardActions(),
        onListingClicked = remember { { _ -> } },
        trackImpression = remember { { _ -> } },
        modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
    )
}
