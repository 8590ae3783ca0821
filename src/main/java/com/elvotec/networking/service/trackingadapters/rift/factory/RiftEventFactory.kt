/*
 * Shared parameter readers for the Rift event factories. Each reader takes one key from the
 * untyped map and uses a safe cast. A missing or wrongly typed value then either becomes null or
 * makes requireNotNull throw IllegalArgumentException. All listing readers go through property(),
 * so every one of them throws when PROPERTY is absent.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.model.Property
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.EventFactory
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue
import com.elvotec.rift.events.RiftEvent

internal sealed interface RiftEventFactory : EventFactory<RiftEvent> {

    fun browserId(parameters: Map<TrackingParameterName, Any>): String? =
        parameters[TrackingParameterName.LOCAL_USER_ID] as? String

    fun leadType(parameters: Map<TrackingParameterName, Any>): String? =
        (parameters[TrackingParameterName.LEAD_TYPE] as? TrackingLeadType)?.toFirebaseValue()

    /**
     * A null nvrpl falls back to 0.0 before toString, so a listing without one yields "0.0". This
     * still throws if PROPERTY itself is missing.
     */
    fun nvrpl(parameters: Map<TrackingParameterName, Any>): String =
        (property(parameters).nvrpl ?: 0.0).toString()

    fun originatingScreen(parameters: Map<TrackingParameterName, Any>): TrackingScreenName? =
        parameters[TrackingParameterName.ORIGINATING_SCREEN] as? TrackingScreenName

    /**
     * SCREEN is mandatory. A missing entry and a value of another type both fail with "page is
     * required".
     */
    fun page(parameters: Map<TrackingParameterName, Any>): TrackingScreenName =
        requireNotNull(parameters[TrackingParameterName.SCREEN] as? TrackingScreenName) { "page is required" }

    fun property(parameters: Map<TrackingParameterName, Any>): Property =
        requireNotNull(parameters[TrackingParameterName.PROPERTY] as? Property) { "property is required" }

    fun propertyCategory(parameters: Map<TrackingParameterName, Any>): String? =
        property(parameters).tplSource

    fun propertyId(parameters: Map<TrackingParameterName, Any>): String? =
        property(parameters).id

    fun propertyTier(parameters: Map<TrackingParameterName, Any>): String? =
        property(parameters).listingTier

    /**
     * The listing type depends only on isPaid(). It is always "paid" or "free" and never null, so
     * callers can put it without a check.
     */
    fun propertyType(parameters: Map<TrackingParameterName, Any>): String =
        if (property(parameters).isPaid()) "paid" else "free"

    /**
     * The section is CLICK_TYPE mapped through toFirebaseValue. It throws "section is required"
     * when the key is absent, the value is not a TrackingClickType, or the mapping yields null.
     */
    fun section(parameters: Map<TrackingParameterName, Any>): String =
        requireNotNull((parameters[TrackingParameterName.CLICK_TYPE] as? TrackingClickType)?.toFirebaseValue()) { "section is required" }

    fun zid(parameters: Map<TrackingParameterName, Any>): String? =
        parameters[TrackingParameterName.ZUTRON_ID] as? String
}
