/*
 * Turns a tracking event and its parameter map into exactly one Rift CLICK event. Shared fields
 * come from the RiftEventFactory readers, and the timestamp comes from the injected clock. SCREEN
 * and CLICK_TYPE must be present with the expected types; otherwise page() or section() throws
 * before the event is created.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.events.RiftTrackingParameterName
import kotlin.time.Clock

internal class RiftButtonClickEventFactory(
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
            originatingScreen = originatingScreen(parameters),
            page = page(parameters),
            section = section(parameters),
            timestamp = clock.now(),
            trackingParameters = buildMap {
                // CLICK_TEXT is copied only when it is present and really a String. A value of any
                // other type is dropped without error, so trackingParameters may be an empty map.
                parameters[TrackingParameterName.CLICK_TEXT]
                    ?.let { it as? String }
                    ?.let { clickText -> put(RiftTrackingParameterName.CLICK_TEXT, clickText) }
            },
            zutronId = zid(parameters)
        )
    )
}
