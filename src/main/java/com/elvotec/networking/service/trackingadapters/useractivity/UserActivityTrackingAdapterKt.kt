/*
 * Holds the adapter's log tag and maps tracking events to user-activity types. A null result means
 * the event is not reported.
 */
@file:JvmName("UserActivityTrackingAdapterKt")

package com.elvotec.networking.service.trackingadapters.useractivity

import com.elvotec.domain.model.UserActivityType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingScreenName

internal const val LOGGING_TAG = "UserActivityTrackingAdapter"

internal fun TrackingEvent.toEventType(screenName: TrackingScreenName?): UserActivityType? = when(this) {
    TrackingEvent.FAVORITE -> UserActivityType.FAVORITED
    TrackingEvent.PDP_VIEW -> UserActivityType.VIEW
    // These four events count only on search-results list or map screens. On any other screen, or
    // with no screen, they map to null.
    TrackingEvent.CALL_CLICK,
    TrackingEvent.REQUEST_TOUR_CLICK,
    TrackingEvent.SCHEDULE_TOUR_CLICK,
    TrackingEvent.SRP_INTERACTION -> {
        when (screenName) {
            TrackingScreenName.SRP_LIST, TrackingScreenName.SRP_MAP -> UserActivityType.SRP_INTERACTION
            else -> null
        }
    }
    else -> null
}
