/*
 * Defines an analytics sink where every member except adapterReadyStateFlow has an empty default
 * body, so an implementation overrides only the calls it handles and inherits no-ops for the rest.
 */
package com.elvotec.domain.service

import kotlinx.coroutines.flow.StateFlow

interface TrackingAdapter {
    val adapterReadyStateFlow: StateFlow<Boolean>

    suspend fun initialize() {}

    fun setGlobalParameter(name: TrackingParameterName, value: Any?) {}

    suspend fun setUserParameter(name: TrackingParameterName, value: Any?) {}

    suspend fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>? = null,
    ) {}

    suspend fun trackScreenView(screenName: TrackingScreenName) {}

    fun trackException(throwable: Throwable) {}
}
