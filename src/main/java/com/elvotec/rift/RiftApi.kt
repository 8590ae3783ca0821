package com.elvotec.rift

import com.elvotec.rift.events.RiftEvent

/**
 * Sends batches of Rift events to the Rift collector.
 */
interface RiftApi {
    /**
     * Sends events as one request. RiftService calls this from its collecting coroutine, so an
     * implementation should catch its own network errors; a thrown error would stop the queue.
     */
    suspend fun track(events: List<RiftEvent>)
}
