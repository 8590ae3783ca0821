package com.elvotec.datadog

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey

/**
 * The Datadog identity of this app build, from the XML configuration files: the client token and
 * RUM application id of the Datadog organisation, the environment and the service name that logs,
 * traces and RUM sessions are filed under. Read on every access, so a value overridden in a later
 * configuration source is picked up.
 */
class DatadogAppConfig(private val configuration: Configuration) {

    val clientToken: String
        get() = configuration.string(CLIENT_TOKEN_KEY)

    val applicationId: String
        get() = configuration.string(APPLICATION_ID_KEY)

    val environment: String
        get() = configuration.string(ENVIRONMENT_KEY, DEFAULT_ENVIRONMENT)

    val service: String
        get() = configuration.string(SERVICE_KEY, DEFAULT_SERVICE)

    private companion object {
        val CLIENT_TOKEN_KEY = ConfigurationKey("datadog.clientToken")
        val APPLICATION_ID_KEY = ConfigurationKey("datadog.applicationId")
        val ENVIRONMENT_KEY = ConfigurationKey("datadog.env")
        val SERVICE_KEY = ConfigurationKey("datadog.service")
        const val DEFAULT_ENVIRONMENT = "local"
        const val DEFAULT_SERVICE = "rent-android"
    }
}
