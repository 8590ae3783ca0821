/*
 * Supplies three fixed composable values that each render PopularRentalsSection over a light gray
 * background with 16 dp padding, so the section can be shown with sample data. They differ only in
 * the PopularRentalData they pass. One has a price of 200 and no CTA actions. The other two have a
 * price of 250 and two CTA entries, REQUEST_TOUR and EMAIL, whose interaction handlers do nothing.
 * Each value is a property of an object, so it is built once when the object is initialized and
 * reused whenever it is read.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.pdp.presentation.features.PopularRentalData

// Preview content for the popular rentals section.
internal object `ComposableSingletons$PopularRentalsSectionKt` {
    /**
     * The CTA map is empty, so the section is shown with a price and no action entries.
     * onTrackEvent is not passed, so PopularRentalData's default is used.
     */
    internal val `lambda$318452442`: @Composable () -> Unit = {
        PopularRentalsSection(
            modifier = Modifier.background(Color.LightGray).padding(16.dp),
            data = PopularRentalData(
                price = 200,
                ctaActions = mutableMapOf()
            )
        )
    }

    /**
     * mutableMapOf keeps insertion order, so iterating the map yields REQUEST_TOUR before EMAIL.
     * Only this value also passes an onTrackEvent that ignores its three arguments.
     */
    internal val `lambda$-2094237480`: @Composable () -> Unit = {
        PopularRentalsSection(
            modifier = Modifier.background(Color.LightGray).padding(16.dp),
            data = PopularRentalData(
                ctaActions = mutableMapOf(
                    Pair(
                        first = CTAType.REQUEST_TOUR,
                        second = CTAData(
                            title = "Request Tour",
                            onCTAInteraction = { _, _ -> }
                        )
                    ),
                    Pair(
                        first = CTAType.EMAIL,
                        second = CTAData(
                            title = "Email",
                            onCTAInteraction = { _, _ -> }
                        )
                    )
                ),
                price = 250,
                onTrackEvent = { _, _, _ -> }
            )
        )
    }

    /**
     * This value has the same price and CTA entries as the previous one but no onTrackEvent, so
     * the two differ only in whether a tracking callback is supplied.
     */
    internal val `lambda$-827892054`: @Composable () -> Unit = {
        PopularRentalsSection(
            modifier = Modifier.background(Color.LightGray).padding(16.dp),
            data = PopularRentalData(
                price = 250,
                ctaActions = mutableMapOf(
                    Pair(
                        first = CTAType.REQUEST_TOUR,
                        second = CTAData(
                            title = "Request Tour",
                            onCTAInteraction = { _, _ -> }
                        )
                    ),
                    Pair(
                        first = CTAType.EMAIL,
                        second = CTAData(
                            title = "Email",
                            onCTAInteraction = { _, _ -> }
                        )
                    )
                )
            )
        )
    }

}
