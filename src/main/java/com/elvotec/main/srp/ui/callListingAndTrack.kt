/*
 * Places a call to a listing through the view model, then records that call for tracking, with the
 * call's result deciding whether a lead is tracked.
 */
package com.elvotec.main.srp.ui

import android.content.Context
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.srp.presentation.SRPViewModel

internal suspend fun callListingAndTrack(
    listing: Listing,
    srpViewModel: SRPViewModel,
    breadcrumb: TrackingBreadcrumb,
    context: Context
) {
    // The screen name is always SRP_LIST, and the lambda hands the value it receives to
    // context.phoneCall along with trackException.
    val sent = srpViewModel.callListingAsync(
        listing,
        TrackingScreenName.SRP_LIST,
        { context.phoneCall(it, srpViewModel::trackException) }
    )

    // This runs only after the suspended callListingAsync returns.
    srpViewModel.trackListingCalled(
        listing,
        listing.getListingType(),
        breadcrumb,
        trackLead = sent
    )
}
