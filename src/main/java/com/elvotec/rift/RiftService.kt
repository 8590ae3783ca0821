/*
 * Batches events for api.track: track feeds a shared flow that a collector, launched on
 * construction, groups into lists of at most 10.
 */
package com.elvotec.rift

import com.elvotec.rift.events.RiftEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RiftService(
    val api: RiftApi,
    scope: CoroutineScope,
) {

    private val queue = MutableSharedFlow<RiftEvent>(extraBufferCapacity = 3 * 5)

    init {
        scope.launch {
            queue
                .bufferTimeout(10, 5.toDuration(DurationUnit.SECONDS))
                .collect { batch -> api.track(batch) }
        }
    }

    suspend fun track(events: List<RiftEvent>) {
        // Suspends until the collector subscribes, because a shared flow without replay drops
        // emissions that have no subscriber.
        queue.subscriptionCount.first { it > 0 }
        events.forEach { event -> queue.emit(event) }
    }

}
