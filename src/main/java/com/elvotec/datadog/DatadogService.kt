package com.elvotec.datadog

import android.content.Context
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

/**
 * Starts the Datadog SDK core, which logs, RUM and traces all need first. Runs synchronously at
 * app start, before the features are enabled by [DatadogAppStartup].
 */
class DatadogService(
    private val context: Context,
    private val config: DatadogAppConfig,
) {

    fun initialize() {
        // The SDK keeps one instance per process; a second initialize (a new Application in the
        // same process, as under tests) would only log an error.
        if (Datadog.isInitialized()) return

        Datadog.initialize(
            context,
            Configuration.Builder(
                clientToken = config.clientToken,
                env = config.environment,
                service = config.service,
            ).build(),
            // Data is written to disk and uploaded in batches; while offline the uploads fail and
            // are retried later, nothing blocks the app.
            TrackingConsent.GRANTED,
        )
    }
}
