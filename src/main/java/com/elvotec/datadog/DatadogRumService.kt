package com.elvotec.datadog

import com.datadog.android.Datadog
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.elvotec.domain.service.Configuration

/**
 * Enables RUM (sessions, views, user actions) once the remote configuration is known, because the
 * session sample rate comes from it.
 */
class DatadogRumService(
    private val configuration: Configuration,
    private val config: DatadogAppConfig,
) {

    suspend operator fun invoke() {
        configuration.onReady()
        val sessionSampleRate = DatadogConfiguration.from(configuration).sessionSampleRate
        // RUM needs the core started by DatadogService and an application id to file sessions
        // under; a zero rate means no session would be kept, so nothing is set up.
        if (!Datadog.isInitialized() || config.applicationId.isBlank() || sessionSampleRate <= 0f) return

        Rum.enable(
            RumConfiguration.Builder(config.applicationId)
                .setSessionSampleRate(sessionSampleRate)
                .trackUserInteractions()
                .trackLongTasks()
                .build()
        )
    }
}
