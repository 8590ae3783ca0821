package com.elvotec.datadog

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration

/**
 * The remotely tuned part of the Datadog set-up, read from the JSON under
 * [RemoteConfigurationKeys.DATADOG_RUM_CONFIGURATION], e.g.
 * `{"sessionSampleRate": 100, "tracingSampleRate": 20}`. Rates are percentages; 0 turns the
 * feature off. Fields left out of the JSON keep the defaults below, which keep both features off
 * so that a missing or broken remote value sends nothing.
 */
data class DatadogConfiguration(
    val sessionSampleRate: Float = 0f,
    val tracingSampleRate: Double = 0.0,
) {
    companion object {
        fun from(configuration: Configuration): DatadogConfiguration =
            runCatching {
                // fromJson gives null for a missing key despite its signature.
                configuration.fromJson(
                    RemoteConfigurationKeys.DATADOG_RUM_CONFIGURATION,
                    DatadogConfiguration::class.java,
                ) as DatadogConfiguration?
            }.getOrNull() ?: DatadogConfiguration()
    }
}
