/*
 * Defines the analytics contract: it reports events, screen views and exceptions, sets global and
 * user parameters, and signals readiness through trackingReadyStateFlow. initializeAdapters starts
 * the underlying adapters.
 */
package com.elvotec.domain.service

import kotlinx.coroutines.flow.SharedFlow

interface TrackingService {

    val trackingReadyStateFlow: SharedFlow<Boolean>

    fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any?>? = null,
    )

    fun setGlobalParameter(name: TrackingParameterName, value: Any?)

    fun setUserParameter(name: TrackingParameterName, value: Any?)

    fun trackScreenView(screenName: TrackingScreenName)

    fun trackException(throwable: Throwable)

    fun initializeAdapters()
}
