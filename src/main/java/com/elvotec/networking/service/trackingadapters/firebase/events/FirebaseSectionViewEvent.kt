/*
 * Hands a Firebase event name and its parameter map to a logger function supplied by the caller.
 * The companion's create builds that map from the defaults plus the screen, section name and value
 * found in the tracking parameters, and wraps it in a FirebasePushNotificationEvent. It returns
 * null if any of the three is missing or has the wrong type.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

internal class FirebaseSectionViewEvent(
    val eventName: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {

    override fun log(logger: (eventName: String, parameters: Map<String, Any?>) -> Unit) {
        logger(eventName.toString(), parameters)
    }

    companion object {

        fun create(
            eventName: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any?>,
            parameters: Map<TrackingParameterName, Any?>?
        ): FirebasePushNotificationEvent? {
            val sectionName = parameters?.get(TrackingParameterName.PDP_SECTION_NAME) as? String ?: return null
            // The cast needs a boxed Long, so a value passed as an Int, such as 3, fails it and
            // create returns null.
            val valueName = parameters[TrackingParameterName.VALUE] as? Long ?: return null
            val screenName = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName ?: return null

            // Copies the defaults so the caller's map is not changed; the three puts replace any
            // default that uses the same key.
            val notificationAllParameters = defaultParameters.toMutableMap().apply {
                put(FirebaseTrackingParameterName.SCREEN.rawValue, screenName.rawValue)
                put(FirebaseTrackingParameterName.PDP_SECTION_NAME.rawValue, sectionName)
                put(FirebaseTrackingParameterName.VALUE.rawValue, valueName)
            }
            return FirebasePushNotificationEvent(eventName, notificationAllParameters)
        }
    }
}
