/*
 * Holds one composable lambda that renders the full OneClickLeadScreen from fixed data. It builds
 * a OneClickLeadState with a successful last action, a current listing and five generated listing
 * states. It pairs that state with PreviewOneClickLeadActions for user actions and with
 * OneClickLeadData whose originating screen is PDP and whose breadcrumb is SRP_LISTING_CARD. No
 * state is shared; every object is rebuilt each time the lambda runs.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadActions
import com.elvotec.leads.ocl.presentation.OneClickLeadData
import com.elvotec.leads.ocl.presentation.OneClickLeadState

/** Shared composable lambda for the one-click lead screen preview. */
object `ComposableSingletons$OneClickLeadListingKt` {
    /**
     * Every Listing here sets unitsAvailable to 7 next to its matching text. The current listing's
     * id "21" matches none of the generated ids "0" to "4", so the current listing is not one of
     * the five listings.
     */
    internal val `lambda$893169337`: @Composable () -> Unit = {
        OneClickLeadScreen(
            state =
                OneClickLeadState(
                    lastAction = LastAction.Success(),
                    listing =
                        Listing(
                            id = "21",
                            bathText = "1-2 Baths",
                            bedText = "Studio-3 Beds",
                            name = "Northside View",
                            photos =
                                listOf(
                                    Photo(
                                        photoId = "def567c717a59c5de328b5969a8d936b",
                                    ),
                                ),
                            priceText = "\$1199+",
                            squareFeetText = "500-1000 Sqft",
                            unitsAvailableText = "7 Units Available",
                            unitsAvailable = 7,
                        ),
                    listings =
                        (0 until 5).map {
                            // Indices 0 to 4 become ids "0" to "4". Unlike the carousel sample,
                            // the price text stays "$1200+" for every entry, so the five entries
                            // differ only in their id. None of them is marked as a favorite.
                            PropertyUiState.ListingUiState(
                                listing =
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
                                        priceText = "\$1200+",
                                        squareFeetText = "500-1000 Sqft",
                                        unitsAvailableText = "7 Units Available",
                                        unitsAvailable = 7,
                                    ),
                                isFavorite = false,
                            )
                        },
                    leadType = OCLLeadType.EMAIL,
                ),
            oclActions = PreviewOneClickLeadActions,
            oclData =
                OneClickLeadData(
                    originatingScreen = TrackingScreenName.PDP,
                    breadcrumb = TrackingBreadcrumb.SRP_LISTING_CARD,
                    requestTourLabel = "",
                ),
        )
    }
}
