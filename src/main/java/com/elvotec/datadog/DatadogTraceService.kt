/*
 * Enables Datadog tracing on demand. It reads the tracing sample rate from Configuration, then
 * turns on the Trace feature and installs a global tracer with that rate. When the rate is not
 * positive, it does nothing.
 */
package com.elvotec.datadog

import com.datadog.android.trace.DatadogTracing
import com.datadog.android.trace.GlobalDatadogTracer
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import com.elvotec.domain.service.Configuration

class DatadogTraceService(
    private val configuration: Configuration,
) {
    operator fun invoke() {
        val datadogConfiguration = DatadogConfiguration.from(configuration)
        // A rate of 0 or below skips both enabling and registration, so no tracer exists.
        val tracingEnabled = datadogConfiguration.tracingSampleRate > 0
        if (tracingEnabled) {
            Trace.enable(TraceConfiguration.Builder().build())
            // registerIfAbsent keeps any tracer already registered, so a second invoke leaves the
            // first one in place.
            GlobalDatadogTracer.registerIfAbsent(
                DatadogTracing.newTracerBuilder()
                    .withSampleRate(datadogConfiguration.tracingSampleRate)
                    .withPartialFlushMinSpans(10)
                    .build(),
            )
        }
    }
}
