/*
 * Produces one Rift SEND event that records a submitted lead. Unlike the click factories, it sets
 * no section, so CLICK_TYPE is not read. PROPERTY, SCREEN and LEAD_TYPE must all be present, or
 * IllegalArgumentException reaches the caller and no event is returned.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.events.RiftTrackingParameterName
import kotlin.time.Clock

internal class RiftLeadSubmissionEventFactory(
    private val clock: Clock,
    private val config: RiftConfig,
) : RiftEventFactory {

    override fun invoke(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>
    ): List<RiftEvent> = listOf(
        RiftEvent(
            action = RiftAction.SEND,
            browserId = browserId(parameters),
            environment = config.environment,
            event = event,
            listingId = propertyId(parameters),
            originatingScreen = originatingScreen(parameters),
            page = page(parameters),
            timestamp = clock.now(),
            trackingParameters = buildMap {
                // Lead type is mandatory here but optional in the CTA click factory. A missing or
                // mistyped LEAD_TYPE throws while the map is being built.
                put(
                    RiftTrackingParameterName.LEAD_TYPE,
                    requireNotNull(leadType(parameters)) { "lead type is required for LeadSubmitClickEvent" }
                )
                propertyCategory(parameters)?.let { put(RiftTrackingParameterName.LISTING_CATEGORY, it) }
                propertyTier(parameters)?.let { put(RiftTrackingParameterName.LISTING_TIER, it) }
                put(RiftTrackingParameterName.LISTING_TYPE, propertyType(parameters))
                // VALUE carries nvrpl as a string, for example "0.0" when the property has none.
                put(RiftTrackingParameterName.VALUE, nvrpl(parameters))
            },
            zutronId = zid(parameters)
        )
    )
}
