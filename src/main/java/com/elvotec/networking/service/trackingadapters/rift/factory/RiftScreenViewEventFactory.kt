/*
 * Turns any tracking event into one Rift impression record. Browser, page and zutron id come from
 * the parameter map through helper functions. The environment comes from the injected config and
 * the timestamp from the injected clock.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import kotlin.time.Clock

class RiftScreenViewEventFactory(
    private val clock: Clock,
    private val config: RiftConfig,
) : RiftEventFactory {
    override fun invoke(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>,
    ): List<RiftEvent> {
        // Returns a one-element list whatever the event, and passes the event argument through
        // unchanged.
        return listOf(
            RiftEvent(
                action = RiftAction.IMPRESSION,
                browserId = browserId(parameters),
                environment = config.environment,
                page = page(parameters),
                timestamp = clock.now(),
                zutronId = zid(parameters),
                event = event
            )
        )
    }
}
