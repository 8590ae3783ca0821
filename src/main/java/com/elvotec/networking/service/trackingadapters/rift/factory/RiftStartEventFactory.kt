package com.elvotec.networking.service.trackingadapters.rift.factory

import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import kotlin.time.Clock

/**
 * The "start event" of the experiments the user takes part in: one DISCOVER event per experiment
 * on the reserved page [TrackingScreenName.RIFT_START_EVENT], naming the experiment in the
 * section and the assigned variation in the target, so Rift can split every later event by
 * variation.
 */
internal class RiftStartEventFactory(
    private val clock: Clock,
    private val config: RiftConfig,
) {

    operator fun invoke(
        experiments: List<Experiment>,
        parameters: Map<TrackingParameterName, Any>,
    ): List<RiftEvent> {
        // One timestamp for the batch: the events describe a single assignment moment.
        val timestamp = clock.now()
        return experiments.map { experiment ->
            RiftEvent(
                action = RiftAction.DISCOVER,
                environment = config.environment,
                event = null,
                page = TrackingScreenName.RIFT_START_EVENT,
                timestamp = timestamp,
                zutronId = parameters[TrackingParameterName.ZUTRON_ID] as? String,
                browserId = parameters[TrackingParameterName.LOCAL_USER_ID] as? String,
                section = experiment.experimentId,
                target = experiment.variationId,
            )
        }
    }
}
