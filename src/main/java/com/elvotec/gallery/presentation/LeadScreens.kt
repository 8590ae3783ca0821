package com.elvotec.gallery.presentation

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.elvotec.base.foundation.utils.BREADCRUMB
import com.elvotec.base.foundation.utils.LISTING
import com.elvotec.base.foundation.utils.ORIGINATING_SCREEN
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName

/**
 * Opens the lead forms from the gallery's CTAs. The lead activities are named rather than
 * imported: the leads feature is built on top of this one, and all three read the same extras
 * (RentConsts' LISTING, ORIGINATING_SCREEN and BREADCRUMB).
 */
internal object LeadScreens {
    private const val CONTACT_PROPERTY = "com.elvotec.leads.email.ui.ContactPropertyActivity"
    private const val REQUEST_TOUR = "com.elvotec.leads.requesttour.ui.RequestTourActivity"
    private const val REQUEST_TOUR_V2 = "com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity"

    fun startContactProperty(context: Context, listing: Listing, screen: TrackingScreenName, breadcrumb: TrackingBreadcrumb) =
        start(context, CONTACT_PROPERTY, listing, screen, breadcrumb)

    fun startRequestTour(
        context: Context,
        listing: Listing,
        isV2: Boolean,
        screen: TrackingScreenName,
        breadcrumb: TrackingBreadcrumb,
    ) = start(context, if (isV2) REQUEST_TOUR_V2 else REQUEST_TOUR, listing, screen, breadcrumb)

    private fun start(
        context: Context,
        className: String,
        listing: Listing,
        screen: TrackingScreenName,
        breadcrumb: TrackingBreadcrumb,
    ) {
        val intent = Intent().setClassName(context, className)
            .putExtra(LISTING, listing)
            // The enums are both Parcelable and Serializable; the activities read them as Parcelable.
            .putExtra(ORIGINATING_SCREEN, screen as Parcelable)
            .putExtra(BREADCRUMB, breadcrumb as Parcelable)
        context.startActivity(intent)
    }
}
