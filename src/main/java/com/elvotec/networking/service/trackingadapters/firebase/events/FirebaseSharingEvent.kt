/*
 * Builds the share event for one listing. create returns null unless PROPERTY is a Property. It
 * then copies the defaults, writes the screen when SCREEN is a TrackingScreenName, and adds
 * property values and click type. log sends the stored map once under SHARE.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

class FirebaseSharingEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * A share is always of one listing, so PROPERTY is required; the screen it was shared
         * from is added when known.
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseSharingEvent? {
            // A null parameters map gives null here as well.
            val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return null
            val eventParameters = defaultParameters.toMutableMap<String, Any?>()
            (parameters[TrackingParameterName.SCREEN] as? TrackingScreenName)?.let { screen ->
                eventParameters["screen_name"] = screen.rawValue
                eventParameters[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            eventParameters.putFirebasePropertyValues(property)
            // Unlike the PDP view and click events, no originating screen or breadcrumb is added,
            // so those are not sent even when passed in.
            eventParameters.putClickType(parameters)
            return FirebaseSharingEvent(eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        // One event per call, always named SHARE.
        logger(FirebaseTrackingEventName.SHARE.rawValue, parameters)
    }
}
