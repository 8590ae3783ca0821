package com.elvotec.datadog

/**
 * The Datadog features that depend on the remote configuration, enabled from the suspending part
 * of app start, after the SDK core is up.
 */
class DatadogAppStartup(
    private val rumService: DatadogRumService,
    private val traceService: DatadogTraceService,
) {

    suspend fun initialize() {
        rumService()
        traceService()
    }
}
