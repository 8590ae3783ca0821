package com.elvotec.networking.apollo

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingService

/**
 * Reports the errors of GraphQL calls made through [ZutronClient] to the tracking service.
 *
 * Request failures are frequent on mobile networks and each one would otherwise become a tracked
 * exception, so they are only reported while the remote flag for network errors is on (off by
 * default).
 */
class ZutronErrorTracker(
    trackingServiceProvider: () -> TrackingService,
    private val configuration: Configuration,
) {
    // Resolved on first use: the tracking service depends on adapters that use the client this
    // tracker is created for.
    private val trackingService by lazy(trackingServiceProvider)

    fun trackError(throwable: Throwable) {
        if (configuration.boolean(RemoteConfigurationKeys.TRACKING_NETWORK_ERRORS_ENABLED, false)) {
            trackingService.trackException(throwable)
        }
    }

    operator fun invoke(throwable: Throwable) = trackError(throwable)
}
