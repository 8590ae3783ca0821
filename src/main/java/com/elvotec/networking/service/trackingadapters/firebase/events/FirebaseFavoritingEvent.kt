/*
 * Builds the parameter map for a favoriting event whose name is chosen by the caller, so one class
 * serves every event name passed in. create checks the required inputs, copies the defaults, and
 * adds the screen and property values. It then adds each optional campaign, originating-screen and
 * click-type value only when that value is present with the expected type. The event stores the
 * name and the map, and log passes both to the supplied logger.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

class FirebaseFavoritingEvent(
    private val event: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        fun create(
            event: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseFavoritingEvent? {
            // Null is returned when the input map is null, or when the property or the screen is
            // missing or not of the expected type. Campaign, originating-screen and click-type
            // values never block the event.
            if (parameters == null) {
                return null
            }
            val property = parameters[TrackingParameterName.PROPERTY] as? Property
            if (property == null) {
                return null
            }
            val screen = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName
            if (screen == null) {
                return null
            }
            // Optional values are read up front. A value of the wrong type reads as null and is
            // left out, so a campaign id stored as a number, for example, produces no campaign id
            // key at all.
            val clickType = parameters[TrackingParameterName.CLICK_TYPE] as? TrackingClickType
            val originatingScreen = parameters[TrackingParameterName.ORIGINATING_SCREEN] as? TrackingScreenName
            val campaignId = parameters[TrackingParameterName.CAMPAIGN_ID] as? String
            val campaignChannel = parameters[TrackingParameterName.CAMPAIGN_CHANNEL] as? String
            val campaignName = parameters[TrackingParameterName.CAMPAIGN_NAME] as? String
            // Defaults go in first, so every event-specific key written after them replaces a
            // default with the same name.
            val eventParameters = defaultParameters.toMutableMap().apply {
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
                this["screen_name"] = screen.rawValue
            }
            eventParameters.putFirebasePropertyValues(property)
            if (campaignId != null) {
                eventParameters[FirebaseTrackingParameterName.CAMPAIGN_ID.rawValue] = campaignId
            }
            if (campaignChannel != null) {
                eventParameters[FirebaseTrackingParameterName.CAMPAIGN_CHANNEL.rawValue] = campaignChannel
            }
            if (campaignName != null) {
                eventParameters[FirebaseTrackingParameterName.CAMPAIGN_NAME.rawValue] = campaignName
            }
            if (originatingScreen != null) {
                eventParameters[FirebaseTrackingParameterName.ORIGINATING_SCREEN.rawValue] = originatingScreen.rawValue
            }
            if (clickType != null) {
                eventParameters[FirebaseTrackingParameterName.CLICK_TYPE.rawValue] = clickType.toFirebaseValue()
            }
            return FirebaseFavoritingEvent(event = event, parameters = eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(event.toString(), parameters)
    }
}
