package com.elvotec.networking.service.trackingadapters

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName

/**
 * Turns one tracking event and its parameters (globals already merged in) into the events a
 * vendor receives. A list, because one app event can map to several vendor events or to none.
 */
interface EventFactory<T> {
    operator fun invoke(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>,
    ): List<T>
}
