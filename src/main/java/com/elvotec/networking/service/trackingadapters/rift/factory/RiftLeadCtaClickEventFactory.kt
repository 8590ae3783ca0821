/*
 * Builds one Rift CLICK event for a lead call-to-action. It adds the listing id and listing
 * attributes from the PROPERTY entry to the shared click fields. PROPERTY, SCREEN and CLICK_TYPE
 * are required. Lead type, category and tier are optional, so the parameter map's keys vary from
 * event to event.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.events.RiftTrackingParameterName
import kotlin.time.Clock

internal class RiftLeadCtaClickEventFactory(
    private val clock: Clock,
    private val config: RiftConfig,
) : RiftEventFactory {

    override fun invoke(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>
    ): List<RiftEvent> = listOf(
        RiftEvent(
            action = RiftAction.CLICK,
            browserId = browserId(parameters),
            environment = config.environment,
            event = event,
            listingId = propertyId(parameters),
            originatingScreen = originatingScreen(parameters),
            page = page(parameters),
            section = section(parameters),
            timestamp = clock.now(),
            trackingParameters = buildMap {
                // Optional entries are added only when non-null, so a listing with no tier has no
                // LISTING_TIER key at all. LISTING_TYPE below is always present.
                leadType(parameters)?.let { put(RiftTrackingParameterName.LEAD_TYPE, it) }
                propertyCategory(parameters)?.let { put(RiftTrackingParameterName.LISTING_CATEGORY, it) }
                propertyTier(parameters)?.let { put(RiftTrackingParameterName.LISTING_TIER, it) }
                put(RiftTrackingParameterName.LISTING_TYPE, propertyType(parameters))
            },
            zutronId = zid(parameters)
        )
    )
}
