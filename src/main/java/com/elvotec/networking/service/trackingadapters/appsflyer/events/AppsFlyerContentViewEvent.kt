/*
 * Turns a tracking parameter map that holds a Property into AppsFlyer inventory parameters and
 * reports them under two event names. create returns null when the map or the Property is absent,
 * and the adapter treats that as a failed event. Otherwise log calls the logger twice with the
 * same parameters.
 */
package com.elvotec.networking.service.trackingadapters.appsflyer.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.networking.service.trackingadapters.appsflyer.AppFlyerTrackingEvent
import com.elvotec.networking.service.trackingadapters.appsflyer.AppsFlyerEventNames
import com.elvotec.networking.service.trackingadapters.appsflyer.AppsFlyerParameterNames

class AppsFlyerContentViewEvent(private val parameters: Map<String, Any>) :
    AppFlyerTrackingEvent {

    companion object {
        fun create(parameters: Map<TrackingParameterName, Any>?): AppsFlyerContentViewEvent? {
            if (parameters == null) return null

            // A value of any other type under PROPERTY also yields null through the safe cast.
            val property = parameters.get(TrackingParameterName.PROPERTY) as? Property ?: return null

            val propertyParameters = buildMap<String, Any> {
                put(AppsFlyerParameterNames.INVENTORY_ID.rawValue, property.id)
                // Optional fields are left out of the map when null, because the map's values are
                // non-null Any.
                property.listingTier?.let { put(AppsFlyerParameterNames.INVENTORY_TIER.rawValue, it) }
                property.tplSource?.let { put(AppsFlyerParameterNames.INVENTORY_SOURCE.rawValue, it) }
            }

            return AppsFlyerContentViewEvent(propertyParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any>) -> Unit) {
        // The custom event name is sent first, then the standard one, both with the same parameter
        // map.
        logger(AppsFlyerEventNames.PDP_VIEW.rawValue, parameters)

        // AppsFlyer standard content view event
        logger("af_content_view", parameters)
    }
}
