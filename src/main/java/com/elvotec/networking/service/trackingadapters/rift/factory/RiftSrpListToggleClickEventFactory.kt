/*
 * Builds one Rift click record for the list toggle, with the same fields as the screen view
 * factory plus a section read from the parameters. The clock supplies the timestamp and the config
 * supplies the environment.
 */
package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import kotlin.time.Clock

class RiftSrpListToggleClickEventFactory(
    private val clock: Clock,
    private val config: RiftConfig,
) : RiftEventFactory {

    override fun invoke(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>,
    ): List<RiftEvent> {
        return listOf(
            RiftEvent(
                action = RiftAction.CLICK,
                browserId = browserId(parameters),
                environment = config.environment,
                page = page(parameters),
                section = section(parameters),
                timestamp = clock.now(),
                zutronId = zid(parameters),
                event = event,
            )
        )
    }
}
