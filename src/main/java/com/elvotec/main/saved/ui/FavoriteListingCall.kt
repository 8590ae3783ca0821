/*
 * Places a phone call for a saved listing through the view model, then reports the call back to it
 * with the listing's type; errors from the dialer are tracked as exceptions.
 */
package com.elvotec.main.saved.ui

import android.content.Context
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.saved.presentation.SavedViewModel

internal suspend fun callFavoriteListing(
    listing: Listing,
    savedViewModel: SavedViewModel,
    context: Context
) {
    val callStarted = savedViewModel.callListingAsync(
        listing,
        TrackingScreenName.SAVED,
        { phoneNumber -> context.phoneCall(phoneNumber, savedViewModel.trackingUseCase::trackException) }
    )
    // Runs only after callListingAsync returns; its result decides whether a lead is tracked.
    savedViewModel.onListingCalled(
        listing = listing,
        clickType = listing.getListingType(),
        trackLead = callStarted
    )
}
