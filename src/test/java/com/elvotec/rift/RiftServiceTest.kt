/*
 * Tests RiftService's batching against a RiftApi that only records each list passed to track in
 * batches. A full batch of ten goes out at once and the remainder waits for the 5-second tick.
 * Events tracked before the collector first runs are still sent. A separate test checks that
 * RiftHttpApi drops a batch rather than throwing when the collector URL is malformed.
 */
package com.elvotec.rift

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.configuration.StaticConfiguration
import com.elvotec.networking.service.trackingadapters.rift.RiftHttpApi
import com.elvotec.rift.events.RiftAction
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.serializers.RiftEventsSerializer
import java.util.Collections
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

// Under Robolectric: coroutines probe android.os.Build, which must only load in the sandbox.
@RunWith(AndroidJUnit4::class)
class RiftServiceTest {
    /**
     * Synchronized because the service appends from Default threads while the test thread polls.
     */
    private val batches = Collections.synchronizedList(mutableListOf<List<RiftEvent>>())
    private val api = object : RiftApi {
        override suspend fun track(events: List<RiftEvent>) {
            batches += events
        }
    }

    /**
     * Event n is stamped n milliseconds after the epoch, so every event is distinct.
     */
    private fun event(n: Int) = RiftEvent(
        action = RiftAction.CLICK,
        environment = "test",
        event = TrackingEvent.BUTTON_CLICK,
        page = TrackingScreenName.ACCOUNT,
        timestamp = Instant.fromEpochMilliseconds(n.toLong()),
        zutronId = "zid",
    )

    @Test
    fun fullBatchesGoAtOnceAndTheRestOnTheNextTick() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val service = RiftService(api, scope)
        // Events emitted before the batching collector subscribes are not queued.
        delay(500)
        // Twelve events make one full batch of 10, which is sent at once, and a remainder of 2.
        service.track((1..12).map(::event))
        withTimeout(2_000) { while (batches.isEmpty()) delay(10) }
        assertEquals(listOf(10), batches.map { it.size })

        // The rest waits for the 5 second tick.
        withTimeout(7_000) { while (batches.size < 2) delay(50) }
        assertEquals(listOf(10, 2), batches.map { it.size })
        scope.cancel()
    }

    @Test
    fun aMalformedCollectorUrlDropsTheBatchWithoutThrowing() = runBlocking {
        // An empty StaticConfiguration is enough for serializing.
        val serializer = RiftEventsSerializer(Clock.System, StaticConfiguration())
        // The URL provider returns text that is not a URL; the test passes if track returns
        // without throwing.
        RiftHttpApi(OkHttpClient(), serializer) { "not a url" }.track(listOf(event(1)))
    }

    @Test
    fun eventsTrackedBeforeTheCollectorStartsAreSent() = runTest {
        // The service's collector is only queued on the test scheduler when track is called.
        val service = RiftService(api, backgroundScope)
        service.track((1..10).map(::event))
        // runCurrent runs the tasks queued at the current virtual time, the collector among them,
        // which then sends the ten events as one batch.
        runCurrent()
        assertEquals(listOf(10), batches.map { it.size })
    }
}
