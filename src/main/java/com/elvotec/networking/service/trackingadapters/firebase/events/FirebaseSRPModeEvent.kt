package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

/**
 * A switch of the search results between the list and the map; the caller picks which of the two
 * event names is sent.
 */
class FirebaseSRPModeEvent(
    private val eventName: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * Nothing is required: the event name already says which mode was chosen, so even a call
         * without parameters is sent, with the defaults only.
         */
        fun create(
            eventName: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseSRPModeEvent {
            val eventParameters = defaultParameters.toMutableMap<String, Any?>()
            (parameters?.get(TrackingParameterName.SCREEN) as? TrackingScreenName)?.let { screen ->
                eventParameters["screen_name"] = screen.rawValue
                eventParameters[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            parameters?.let {
                eventParameters.putClickType(it)
                eventParameters.putOriginatingScreen(it)
            }
            return FirebaseSRPModeEvent(eventName, eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(eventName.rawValue, parameters)
    }
}
