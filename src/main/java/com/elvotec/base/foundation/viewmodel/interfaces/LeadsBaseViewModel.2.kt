package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName

/**
 * Builds the tracking parameters for a lead. LEAD_TYPE, PROPERTY and LEAD_SENT are always present;
 * each other nullable argument adds its key only when it is non-null.
 */
fun buildLeadSubmissionParams(
    listing: Listing,
    leadType: TrackingLeadType,
    clickType: TrackingClickType?,
    screen: TrackingScreenName?,
    originatingScreen: TrackingScreenName?,
    advertisingId: String? = null,
    appsFlyerId: String? = null,
    leadSent: Boolean = false,
    breadcrumb: TrackingBreadcrumb? = null
): Map<TrackingParameterName, Any> = mutableMapOf<TrackingParameterName, Any>(
    TrackingParameterName.LEAD_TYPE to leadType,
).apply {
    put(TrackingParameterName.PROPERTY, listing)
    // it is non-null here, so getClickType returns it unchanged and the paid/free fallback never
    // applies on this path.
    clickType?.let { put(TrackingParameterName.CLICK_TYPE, getClickType(listing, it)) }
    screen?.let { put(TrackingParameterName.SCREEN, it) }
    originatingScreen?.let { put(TrackingParameterName.ORIGINATING_SCREEN, it) }
    advertisingId?.let { put(TrackingParameterName.ADVERTISING_ID, it) }
    appsFlyerId?.let { put(TrackingParameterName.APPSFLYER_ID, it) }
    breadcrumb?.let { put(TrackingParameterName.BREADCRUMB, it) }
    put(TrackingParameterName.LEAD_SENT, leadSent)
}

/**
 * An explicit click type wins. Otherwise the result is PAID for a paid listing and FREE for an
 * unpaid or null listing.
 */
private fun getClickType(listing: Listing?, currClickType: TrackingClickType?) = when {
    currClickType != null -> currClickType
    listing?.isPaid() == true -> TrackingClickType.PAID
    else -> TrackingClickType.FREE
}
