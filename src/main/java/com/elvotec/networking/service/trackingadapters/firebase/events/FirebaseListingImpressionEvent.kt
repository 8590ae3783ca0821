/*
 * Builds a listing impression event whose parameters are the defaults plus the property id. create
 * returns null unless the input holds a String property id, and log reports the map under the
 * listing-impression name.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

data class FirebaseListingImpressionEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseListingImpressionEvent? {
            if (parameters == null) {
                return null
            }
            val propertyId = parameters[TrackingParameterName.PROPERTY_ID] as? String
            if (propertyId == null) {
                return null
            }
            // Every other input entry is ignored. Only the property id is added, and it overwrites
            // any default stored under the same key.
            val eventParameters = defaultParameters.toMutableMap().apply {
                this[FirebaseTrackingParameterName.PROPERTY_ID.rawValue] = propertyId
            }
            return FirebaseListingImpressionEvent(parameters = eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.LISTING_IMPRESSION.rawValue, parameters)
    }
}
