/*
 * Holds one composable lambda that renders a OneClickLeadCard for a single fixed listing, with the
 * favorite flag off, default card actions and an empty onPdpClicked handler.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

/** Shared composable lambda for the one-click lead card preview. */
object `ComposableSingletons$OneClickLeadCardKt` {
    /**
     * Unlike the carousel sample, this listing also sets unitsAvailable to 7, which matches its "7
     * Units Available" text. It uses the fixed id "123" and the plain price text "$1200+".
     */
    internal val `lambda$1419255005`: @Composable () -> Unit = {
        OneClickLeadCard(
            listing =
                Listing(
                    id = "123",
                    bathText = "1-2 Baths",
                    bedText = "Studio-3 Beds",
                    name = "Southside View",
                    photos =
                        listOf(
                            Photo(
                                photoId = "def567c717a59c5de328b5969a8d936b",
                            ),
                        ),
                    priceText = "\$1200+",
                    squareFeetText = "500-1000 Sqft",
                    unitsAvailableText = "7 Units Available",
                    unitsAvailable = 7,
                ),
            isFavorite = false,
            listingCardActions = ListingCardActions(),
            onPdpClicked = {
            },
        )
    }
}
