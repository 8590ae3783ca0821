/*
 * Renders BuildingDetailPageBedroomListings with three unsaved sample listings that share one
 * price text, a CTA factory giving email and call entries, and callbacks that do nothing.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb

val bedroomListingsLambda = @Composable {
    // Ids come from the List index, so they are "0", "1" and "2". The CTA factory ignores its
    // listing and breadcrumb, so every card gets the same two-entry map, and remember keeps one
    // factory instance across recompositions.
    BuildingDetailPageBedroomListings(
        listings = List(3) { it ->
            PropertyUiState.ListingUiState(
                Listing(
                    id = it.toString(),
                    priceText = "$1,750/mo"
                ),
                isFavorite = false
            )
        },
        listingCardActions = ListingCardActions(
            ctaFactory = remember {
                { _: Listing, _: TrackingBreadcrumb ->
                    mapOf(
                        CTAType.EMAIL to CTAData("Email"),
                        CTAType.CALL to CTAData("Call")
                    )
                }
            }
        ),
        onListingClicked = remember { { _ -> } },
        trackImpression = remember { { _ -> } }
    )
}
