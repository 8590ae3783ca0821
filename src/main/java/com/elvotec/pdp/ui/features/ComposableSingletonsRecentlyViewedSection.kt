/*
 * Supplies one composable value that renders RecentlyViewedSection with two generated sample
 * listings, and passes tracking and event callbacks that ignore their input.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

// Preview content for the recently viewed section.
internal object `ComposableSingletons$RecentlyViewedSectionKt` {
    /**
     * List(2) calls its builder with indices 0 and 1. The listings therefore get ids "0" and "1"
     * and are otherwise identical.
     */
    internal val `lambda$1653862512`: @Composable () -> Unit = {
        RecentlyViewedSection(
            recentlyViewedListings = List(2) {
                // The photo list is built inside the builder, so each listing receives its own
                // list holding the same two Photo ids.
                listOf(Photo(id = "def567c717a59c5de328b5969a8d936b"), Photo(id = "3bfd88550b303fc2cd1f9398ab48ad24")).let { photos ->
                    Listing(
                        id = it.toString(),
                        head = "Southside View",
                        bedroomCount = "Studio-3 Beds",
                        bathroomCount = "1-2 Baths",
                        squareFootage = "500-1000 Sqft",
                        availability = "7 Units Available",
                        photos = photos,
                        price = "$1200+"
                    )
                }
            },
            onTrackEvent = {},
            onEvent = {}
        )
    }
}
