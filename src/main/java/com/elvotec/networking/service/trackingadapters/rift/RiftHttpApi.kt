package com.elvotec.networking.service.trackingadapters.rift

import com.elvotec.rift.RiftApi
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.serializers.RiftEventsSerializer
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Posts a batch to the Rift collector as one compact text body written by
 * [RiftEventsSerializer]. Tracking must never break the app, so failures (offline, collector
 * down, an error status) are logged and the batch is dropped; the queue in RiftService keeps
 * running. A blank collector URL turns sending off.
 */
internal class RiftHttpApi(
    private val client: OkHttpClient,
    private val serializer: RiftEventsSerializer,
    private val collectorUrl: () -> String,
) : RiftApi {

    private val logger = Timber.tag("RiftHttpApi")

    override suspend fun track(events: List<RiftEvent>) {
        val url = collectorUrl().takeIf { it.isNotBlank() } ?: return
        // The serializer needs at least one event.
        if (events.isEmpty()) return

        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .post(serializer(events).toRequestBody(CONTENT_TYPE))
                    .build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        logger.w("Batch of ${events.size} rejected with HTTP ${response.code}")
                    }
                }
            } catch (e: IOException) {
                logger.w(e, "Batch of ${events.size} not sent")
            } catch (e: IllegalArgumentException) {
                // A malformed collector URL is a configuration error, not a reason to crash.
                logger.w(e, "Batch of ${events.size} not sent")
            }
        }
    }

    private companion object {
        val CONTENT_TYPE = "text/plain; charset=utf-8".toMediaType()
    }
}
