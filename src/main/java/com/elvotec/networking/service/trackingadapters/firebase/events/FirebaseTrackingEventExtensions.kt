/*
 * Extension helpers that copy tracking data into a Firebase parameter map under Firebase key
 * names, writing each value as a String. The receiver type MutableMap<String, in String> also
 * accepts maps whose value type is a supertype of String, such as MutableMap<String, Any?>. Each
 * parameter helper reads one TrackingParameterName entry and writes it only when it is present
 * and, except for the click text, of the expected type; otherwise the map stays unchanged.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

internal fun MutableMap<String, in String>.putFirebasePropertyValues(property: Property) {
    put(FirebaseTrackingParameterName.PROPERTY_TYPE.rawValue, if (property.isPaid) "paid" else "free")
    put(FirebaseTrackingParameterName.PROPERTY_ID.rawValue, property.id)
    // Null optional fields are skipped rather than stored, so a missing key means no data.
    property.tplSource?.let { put(FirebaseTrackingParameterName.PROPERTY_CATEGORY.rawValue, it) }
    property.listingTier?.let { put(FirebaseTrackingParameterName.LISTING_TIER.rawValue, it) }
}

internal fun MutableMap<String, in String>.putOriginatingScreen(
    parameters: Map<TrackingParameterName, Any?>
) {
    // A value of another type fails the safe cast and is dropped without any error.
    parameters[TrackingParameterName.ORIGINATING_SCREEN]
        ?.let { it as? TrackingScreenName }
        ?.let { put(FirebaseTrackingParameterName.ORIGINATING_SCREEN.rawValue, it.rawValue) }
}

internal fun MutableMap<String, in String>.putClickType(
    parameters: Map<TrackingParameterName, Any?>
) {
    parameters[TrackingParameterName.CLICK_TYPE]
        ?.let { it as? TrackingClickType }
        ?.let { put(FirebaseTrackingParameterName.CLICK_TYPE.rawValue, it.toFirebaseValue()) }
}

internal fun MutableMap<String, in String>.putClickSubType(
    parameters: Map<TrackingParameterName, Any?>
) {
    parameters[TrackingParameterName.CLICK_SUB_TYPE]
        ?.let { it as? TrackingClickSubType }
        ?.let { put(FirebaseTrackingParameterName.CLICK_SUBTYPE.rawValue, it.toFirebaseValue()) }
}

internal fun MutableMap<String, in String>.putClickText(
    parameters: Map<TrackingParameterName, Any?>
) {
    // Accepts any non-null value and writes its toString text.
    parameters[TrackingParameterName.CLICK_TEXT]
        ?.let { put(FirebaseTrackingParameterName.CLICK_TEXT.rawValue, it.toString()) }
}
