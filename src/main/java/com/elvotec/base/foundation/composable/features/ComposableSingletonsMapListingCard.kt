/*
 * Renders three fixed sample listings through MapListingCard so the card can be previewed in its
 * different states. Each card lambda builds a Listing and a ListingCardActions inline. The Surface
 * lambda that follows it passes that card lambda as its content, on the theme's surface color.
 * Object properties initialize in declaration order, so each card lambda must be declared above
 * the Surface lambda that reads it. The three samples differ in favorite state, address,
 * units-available text, photo count and source, so each variant exercises a different combination
 * of the card's optional fields.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing

import kotlin.collections.mutableMapOf

// Preview content for MapListingCard: each card lambda is shown by a matching Surface lambda.
internal object ComposableSingletonsMapListingCardKt {
    /**
     * Favorite variant with the fullest data: an address, units-available text and two photos, so
     * any multi-photo handling in the card gets data to work with.
     */
    internal val lambdaMinus175377056: @Composable () -> Unit =
        @Composable
        {
            // onClick is a no-op, so tapping the previewed card does nothing.
            MapListingCard(
                modifier = Modifier,
                isFavorite = true,
                onClick = {},
                listing =
                Listing(
                    id = "1",
                    address = "100 Example Ave, Springfield, ST 00000",
                    name = "Maple Court",
                    bedText = "Studio-3 Beds",
                    bathText = "1-2 Baths",
                    priceText = "\$1200+",
                    squareFeetText = "500-1000 Sqft",
                    deals =
                        listOf(
                            com.elvotec.domain.model.ListingDeal(
                                "",
                                "4 Weeks Free",
                            ),
                        ),
                    unitsAvailableText = "7 Units Available",
                    photos =
                        listOf(
                            com.elvotec.domain.model.Photo(
                                "def567c717a59c5de328b5969a8d936b",
                            ),
                            com.elvotec.domain.model.Photo(
                                "3bfd88550b303fc2cd1f9398ab48ad24",
                            ),
                        ),
                ),
                listingCardActions =
                ListingCardActions(
                    ctaFactory = { _, _ ->
                        mutableMapOf<CTAType, CTAData>().apply {
                            // The factory ignores both of its arguments and builds a new map on
                            // every call. mutableMapOf returns a LinkedHashMap, so iteration
                            // yields CALL before EMAIL, matching this put order.
                            put(CTAType.CALL, CTAData(title = "Call"))
                            put(CTAType.EMAIL, CTAData(title = "Email"))
                        }
                    },
                ),
            )
        }

    /**
     * This reads lambdaMinus175377056 when the object initializes. If the two declarations were
     * swapped, content would capture null rather than the card lambda.
     */
    internal val lambda584306501: @Composable () -> Unit =
        @Composable
        {
            Surface(
                color = MaterialTheme.colorScheme.surface,
                content = lambdaMinus175377056,
            )
        }

    /**
     * Non-favorite variant with a single photo and a tplSource value. It omits unitsAvailableText,
     * so Listing's default for that field applies.
     */
    internal val lambda1929906917: @Composable () -> Unit =
        @Composable
        {
            // Same id, address and texts as the favorite sample, so side by side the visible
            // differences come from the favorite flag, the name, photo count, source and missing
            // units text.
            MapListingCard(
                modifier = Modifier,
                isFavorite = false,
                onClick = {},
                listing =
                Listing(
                    id = "1",
                    address = "100 Example Ave, Springfield, ST 00000",
                    name = "Cedar Plaza",
                    bedText = "Studio-3 Beds",
                    bathText = "1-2 Baths",
                    priceText = "\$1200+",
                    squareFeetText = "500-1000 Sqft",
                    deals =
                        listOf(
                            com.elvotec.domain.model.ListingDeal(
                                "",
                                "4 Weeks Free",
                            ),
                        ),
                    photos =
                        listOf(
                            com.elvotec.domain.model.Photo(
                                "def567c717a59c5de328b5969a8d936b",
                            ),
                        ),
                    tplSource = "ZILLOW",
                ),
                listingCardActions =
                ListingCardActions(
                    ctaFactory = { _, _ ->
                        mutableMapOf<CTAType, CTAData>().apply {
                            // Same CALL then EMAIL actions as the other samples, so the action row
                            // stays constant across all three previews.
                            put(CTAType.CALL, CTAData(title = "Call"))
                            put(CTAType.EMAIL, CTAData(title = "Email"))
                        }
                    },
                ),
            )
        }

    /**
     * Wraps the second sample. Like the first wrapper, it must stay below lambda1929906917 to pick
     * up an initialized value.
     */
    internal val lambdaMinus5731702: @Composable () -> Unit =
        @Composable
        {
            Surface(
                color = MaterialTheme.colorScheme.surface,
                content = lambda1929906917,
            )
        }

    /**
     * Non-favorite variant that leaves out address but keeps units-available text and one photo.
     * It shows the card without an address line, relying on Listing's default for that field.
     */
    internal val lambdaMinus936655530: @Composable () -> Unit =
        @Composable
        {
            // It shares the name of the first sample, so comparing the two previews isolates the
            // effect of the missing address, the single photo and the favorite flag.
            MapListingCard(
                modifier = Modifier,
                isFavorite = false,
                onClick = {},
                listing =
                Listing(
                    id = "1",
                    name = "Maple Court",
                    bedText = "Studio-3 Beds",
                    bathText = "1-2 Baths",
                    priceText = "\$1200+",
                    squareFeetText = "500-1000 Sqft",
                    deals =
                        listOf(
                            com.elvotec.domain.model.ListingDeal(
                                "",
                                "4 Weeks Free",
                            ),
                        ),
                    unitsAvailableText = "7 Units Available",
                    photos =
                        listOf(
                            com.elvotec.domain.model.Photo(
                                "def567c717a59c5de328b5969a8d936b",
                            ),
                        ),
                ),
                listingCardActions =
                ListingCardActions(
                    ctaFactory = { _, _ ->
                        mutableMapOf<CTAType, CTAData>().apply {
                            put(CTAType.CALL, CTAData(title = "Call"))
                            put(CTAType.EMAIL, CTAData(title = "Email"))
                        }
                    },
                ),
            )
        }

    /**
     * Last wrapper; it references lambdaMinus936655530, which is declared just above it and is
     * therefore already initialized.
     */
    internal val lambdaMinus1364529221: @Composable () -> Unit =
        @Composable
        {
            Surface(
                color = MaterialTheme.colorScheme.surface,
                content = lambdaMinus936655530,
            )
        }
}
