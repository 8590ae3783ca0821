/*
 * Renders BuildingDetailPageListing from a raw Listing, with the favorite flag and click handler
 * passed on their own rather than through a ListingUiState as in the list-based lambdas.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Range
import com.elvotec.domain.service.TrackingBreadcrumb

/**
 * Sample single listing, not saved. Each range sets only its min.
 */
val listingLambda = @Composable {
    // The bed minimum is fractional (3.5) and the bath minimum is 0.0, so the card has a
    // non-integer and a zero value to format. The CTA factory returns the same email and call map
    // for any listing.
    BuildingDetailPageListing(
        onClick = remember { {} },
        isFavorite = false,
        listing = Listing(
            id = "id",
            name = "Unit 2103",
            priceText = "$1,750/mo",
            bedRange = Range(min = 3.5),
            bathRange = Range(min = 0.0),
            squareFeetRange = Range(min = 707.0),
        ),
        listingCardActions = ListingCardActions(
            ctaFactory = remember {
                { _: Listing, _: TrackingBreadcrumb ->
                    mapOf(
                        CTAType.EMAIL to CTAData("Email"),
                        CTAType.CALL to CTAData("Call")
                    )
                }
            }
        )
    )
}
