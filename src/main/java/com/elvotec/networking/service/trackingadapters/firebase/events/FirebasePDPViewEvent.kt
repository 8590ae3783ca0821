/*
 * Builds the pdp_view event for a listing detail view. create needs PROPERTY as a Property and
 * SCREEN as a TrackingScreenName, and returns null otherwise. It then copies the defaults, writes
 * both screen keys, and adds property values, originating screen, click type and an optional
 * breadcrumb. log sends the stored map once under PDP_VIEW.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

class FirebasePDPViewEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * PROPERTY and SCREEN are required; without either the view cannot be attributed and
         * nothing is sent. Where the user came from is added when known.
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebasePDPViewEvent? {
            // The safe call also covers a null parameters map, which yields null like a missing
            // PROPERTY.
            val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return null
            val screen = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName ?: return null
            val eventParameters = defaultParameters.toMutableMap<String, Any?>().apply {
                this["screen_name"] = screen.rawValue
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            // The helpers run after the screen keys are set, in this order. If one writes a key
            // already present, the later value is the one sent.
            eventParameters.putFirebasePropertyValues(property)
            eventParameters.putOriginatingScreen(parameters)
            eventParameters.putClickType(parameters)
            (parameters[TrackingParameterName.BREADCRUMB] as? TrackingBreadcrumb)?.let {
                // The breadcrumb is written by its rawValue only when it is a TrackingBreadcrumb.
                eventParameters[FirebaseTrackingParameterName.BREADCRUMB.rawValue] = it.rawValue
            }
            return FirebasePDPViewEvent(eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.PDP_VIEW.rawValue, parameters)
    }
}
