/*
 * Sends exceptions to Datadog Logs as the app's TrackingAdapter. initialize turns on Logs only if
 * the SDK is already initialized, and trackException writes error logs only while Logs is enabled.
 */
package com.elvotec.datadog

import com.datadog.android.Datadog
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.elvotec.domain.service.TrackingAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DatadogTrackingAdapter(
    private val config: DatadogAppConfig,
) : TrackingAdapter {

    /**
     * The adapter reports ready from the start, and nothing here ever changes the value.
     */
    override val adapterReadyStateFlow: StateFlow<Boolean> = MutableStateFlow(true)

    private val logger: Logger by lazy {
        Logger.Builder()
            .setService(config.service)
            .build()
    }

    override suspend fun initialize() {
        // If the SDK is not initialized yet, Logs stays off and trackException drops exceptions.
        if (Datadog.isInitialized()) {
            Logs.enable(LogsConfiguration.Builder().build())
        }
    }

    override fun trackException(throwable: Throwable) {
        if (Logs.isEnabled()) {
            // The message is empty and the throwable carries the detail. The logger is built on
            // first use and tagged with config.service.
            logger.e("", throwable)
        }
    }
}
