package com.elvotec.leads.ocl.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

/** Shared composable lambda for the one-click lead card preview. */
object `ComposableSingletons$OneClickLeadCardKt` {
    /**
     * A single card with availableUnits = 7 so the number agrees with the "7 Units Available"
     * text. Actions are defaults and the click is empty.
     */
    internal val `lambda$1419255005`: @Composable () -> Unit = {
        OneClickLeadCard(
            listing =
                Listing(
                    id = "123",
                    amenities = "1-2 Baths",
                    bedrooms = "Studio-3 Beds",
                    unitCategory = "Southside View",
                    images =
                        listOf(
                            Photo(
                                photoId = "def567c717a59c5de328b5969a8d936b",
                            ),
                        ),
                    priceText = "\$1200+",
                    bathroomsText = "500-1000 Sqft",
                    availableUnitsText = "7 Units Available",
                    availableUnits = 7,
                ),
            isFavorite = false,
            actions = ListingCardActions(),
            onClick = {
            },
        )
    }
}
