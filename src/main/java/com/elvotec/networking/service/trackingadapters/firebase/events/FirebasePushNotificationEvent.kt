/*
 * Builds a push-notification event under a caller-chosen name from the defaults plus optional
 * listing, campaign and zutron values. create returns null only when the input map is null, so an
 * empty map still yields an event that holds just the defaults. The zutron id is gated by a check
 * on the defaults, and log passes the name and the map to the supplied logger.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

class FirebasePushNotificationEvent(
    val eventName: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        fun create(
            eventName: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebasePushNotificationEvent? {
            if (parameters == null) {
                return null
            }
            val listingId = parameters[TrackingParameterName.PROPERTY_ID] as? String
            val campaignId = parameters[TrackingParameterName.CAMPAIGN_ID] as? String
            val campaignChannel = parameters[TrackingParameterName.CAMPAIGN_CHANNEL] as? String
            val campaignName = parameters[TrackingParameterName.CAMPAIGN_NAME] as? String
            val zutronId = parameters[TrackingParameterName.ZUTRON_ID] as? String
            // The zutron id is only added when the defaults hold no non-empty push-received entry
            val isMostRecent = defaultParameters.keys.contains(FirebaseTrackingEventName.PUSH_RECEIVED.rawValue).let {
                if (!it) {
                    return@let true
                }
                val receivedZutronId = defaultParameters[FirebaseTrackingEventName.PUSH_RECEIVED.rawValue] as? String
                return@let receivedZutronId.isNullOrEmpty()
            }
            // Each optional value is written only when it is present as a String. The
            // push-received entry from the defaults stays in the copied map unchanged.
            val eventParameters = defaultParameters.toMutableMap().apply {
                if (listingId != null) this[FirebaseTrackingParameterName.PROPERTY_ID.rawValue] = listingId
                if (campaignId != null) this[FirebaseTrackingParameterName.CAMPAIGN_ID.rawValue] = campaignId
                if (campaignChannel != null) this[FirebaseTrackingParameterName.CAMPAIGN_CHANNEL.rawValue] = campaignChannel
                if (campaignName != null) this[FirebaseTrackingParameterName.CAMPAIGN_NAME.rawValue] = campaignName
                // With a non-empty push-received default, isMostRecent is false and the zutron id
                // is dropped even when the input supplies one.
                if (zutronId != null && isMostRecent) this[FirebaseTrackingParameterName.ZUTRON_ID.rawValue] = zutronId
            }

            return FirebasePushNotificationEvent(
                eventName = eventName,
                parameters = eventParameters
            )
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(eventName.toString(), parameters)
    }
}
