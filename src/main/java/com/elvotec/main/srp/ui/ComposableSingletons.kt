/*
 * Builds a preview composable that draws SRPListingCard with hard-coded data. It assembles a
 * listing with one coupon deal and two photo ids, wraps it in a ListingUiState that is not sold
 * out, and supplies card actions whose CTA set gives request-tour and email buttons titles and
 * empty click handlers.
 */
package com.elvotec.main.srp.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDeal
import com.elvotec.domain.model.Photo

/**
 * Internal, so the preview lambda is visible only inside this module.
 */
internal object ComposableSingletons {
    /**
     * The lambda is stored once in the object, but each call rebuilds the listing, state and
     * actions. The ctaDataSet lambda ignores both of its arguments and returns a new mutable map
     * each time it is invoked.
     */
    val srpListingCardPreview: @Composable () -> Unit = {
        val fakeListingDeals = listOf(
            ListingDeal(
                dealId = "",
                type = "coupon",
            )
        )
        val fakePhotos = listOf(
            Photo(
                id = "def567c717a59c5de328b5969a8d936b"
            ),
            Photo(
                id = "3bfd88550b303fc2cd1f9398ab48ad24"
            )
        )

        val fakeListing = Listing(
            id = "1",
            photos = fakePhotos,
            address1 = "3333 Lorem Ipsum Dr. Atlanta, GA",
            fname = "Southside View",
            phone = "(123) 456-7890",
            sqfeetRange = "500-1000 Sqft",
            priceRange = "$1200+",
            bedRange = "Studio-3 Beds",
            bathRange = "1-2 Baths",
            availableUnitsRange = "7 Units Available",
            deals = fakeListingDeals,
            rentLabelSales = true,
            isActive = true,
            calltrackPhone = "(123) 456-7890",
        )
        val fakeState = PropertyUiState.ListingUiState(
            listing = fakeListing,
            isSoldOut = false,
        )
        val fakeActions = ListingCardActions(
            ctaDataSet = { _, _ ->
                mutableMapOf(
                    CTAType.REQUEST_TOUR to CTAData(ctaTitle = "Request Tour", onClick = { _, _ -> }),
                    CTAType.EMAIL to CTAData(ctaTitle = "Email", onClick = { _, _ -> }),
                )
            }
        )

        SRPListingCard(
            state = fakeState,
            actions = fakeActions,
            onViewGroupClick = { },
        )
    }
}
