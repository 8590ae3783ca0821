/*
 * Holds fixed composable lambdas that show a listing stack carousel filled with sample data. The
 * third lambda builds five sample listing states and hands them to ListingStackCarousel. It passes
 * the second lambda as the per-item content, so each listing is drawn as a OneClickLeadCard. The
 * first lambda only fills its column scope with an empty Box. The lambdas share no mutable state;
 * since they are vals on an object, each is created once and reused across recompositions.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

/** Shared composable lambdas for the listing stack carousel and its preview. */
object `ComposableSingletons$ListingStackCarouselKt` {
    /**
     * Draws nothing visible; the Box only takes up all the space the receiving ColumnScope offers.
     */
    internal val `lambda$_711797718`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier =
                Modifier
                    .Companion
                    .fillMaxSize(),
        )
    }

    /**
     * Unpacks a ListingUiState into the card: the listing and the favorite flag pass straight
     * through, a new default ListingCardActions is built on every invocation, and the onPdpClicked
     * handler does nothing.
     */
    internal val `lambda$_1300688095`: @Composable (PropertyUiState.ListingUiState) -> Unit = { listing ->
        OneClickLeadCard(
            listing = listing.listing,
            isFavorite = listing.isFavorite,
            listingCardActions = ListingCardActions(),
            onPdpClicked = {
            },
        )
    }

    /**
     * The column adds 80 dp of top and bottom padding and no horizontal padding, while the
     * carousel inside gets its own 30 dp start and end padding, so the cards are inset on all
     * sides.
     */
    internal val `lambda$_1503560493`: @Composable () -> Unit = {
        Column(
            modifier =
                Modifier
                    .Companion
                    .padding(
                        horizontal = 0.dp,
                        vertical = 80.dp,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            // Indices 0 to 4 give ids "0" through "4", and the index is appended after the plus
            // sign in the price, so the texts run from "$1200+0" to "$1200+4".
            val listings =
                (0 until 5).map {
                    // The positional false is the favorite flag, so no sample listing starts as a
                    // favorite.
                    PropertyUiState.ListingUiState(
                        Listing(
                            id = it.toString(),
                            bathText = "1-2 Baths",
                            bedText = "Studio-3 Beds",
                            name = "Southside View",
                            photos =
                                listOf(
                                    Photo(
                                        photoId = "def567c717a59c5de328b5969a8d936b",
                                    ),
                                ),
                            priceText = "\$1200+$it",
                            squareFeetText = "500-1000 Sqft",
                            unitsAvailableText = "7 Units Available",
                        ),
                        false,
                    )
                }
            // trackListingOnScreen is a no-op here, so listings that come on screen are not
            // recorded anywhere.
            ListingStackCarousel(
                modifier =
                    Modifier
                        .Companion
                        .padding(
                            start = 30.dp,
                            end = 30.dp,
                        ),
                listings = listings,
                trackListingOnScreen = {
                },
                content = `lambda$_1300688095`,
            )
        }
    }
}
