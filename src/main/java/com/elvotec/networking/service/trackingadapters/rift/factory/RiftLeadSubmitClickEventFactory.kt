/*
 * Emits one Rift CLICK event for the lead submit button. It carries the same listing parameters as
 * the submission event and adds a section. This is the strictest factory: ORIGINATING_SCREEN,
 * SCREEN, CLICK_TYPE, PROPERTY and LEAD_TYPE must all be present with the expected types.
 * Otherwise IllegalArgumentException propagates instead of a list being returned.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.events.RiftTrackingParameterName
import kotlin.time.Clock

internal class RiftLeadSubmitClickEventFactory(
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
            originatingScreen = requireNotNull(originatingScreen(parameters)),
            page = page(parameters),
            section = section(parameters),
            timestamp = clock.now(),
            trackingParameters = buildMap {
                // LEAD_TYPE is required, as in the submission factory, and a missing or mistyped
                // value aborts the map being built.
                put(
                    RiftTrackingParameterName.LEAD_TYPE,
                    requireNotNull(leadType(parameters)) { "lead type is required for LeadSubmitClickEvent" }
                )
                propertyCategory(parameters)?.let { put(RiftTrackingParameterName.LISTING_CATEGORY, it) }
                propertyTier(parameters)?.let { put(RiftTrackingParameterName.LISTING_TIER, it) }
                put(RiftTrackingParameterName.LISTING_TYPE, propertyType(parameters))
                // VALUE is the listing's nvrpl as a string, "0.0" when it is absent.
                put(RiftTrackingParameterName.VALUE, nvrpl(parameters))
            },
            zutronId = zid(parameters)
        )
    )
}
