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
 * Sample single listing with the floor-plan flag off. Each range sets only its min.
 */
val listingLambda = @Composable {
    BuildingDetailPageListing(
        onListingActivated = remember { {} },
        isFloorPlanFeatureFlagEnabled = false,
        listing = Listing(
            id = "id",
            unitTitle = "Unit 2103",
            price = "$1,750/mo",
            bedrooms = 3,
            bedRange = Range(min = 3.5),
            bathRange = Range(min = 0.0),
            unitSqFtRange = Range(min = 707.0),
        ),
        preCardActions = ListingCardActions(
            getContactActionMethod = remember {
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
