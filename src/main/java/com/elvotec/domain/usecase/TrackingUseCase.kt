package com.elvotec.domain.usecase

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.service.TrackingService
import java.util.concurrent.ConcurrentHashMap

/**
 * The entry point of view models and screens into tracking.
 *
 * Context parameters belong to this instance only. Koin builds a new TrackingUseCase for every
 * consumer, so the screen or property one view model sets as context is added to its own events
 * and never to another screen's. Global parameters go to TrackingService and reach every event.
 */
class TrackingUseCase(
    private val trackingService: TrackingService,
) {
    // ConcurrentHashMap holds no null values, so a null context value removes the key instead.
    private val contextParameters = ConcurrentHashMap<TrackingParameterName, Any>()

    fun setContextParameter(name: TrackingParameterName, value: Any?) {
        if (value == null) {
            contextParameters.remove(name)
        } else {
            contextParameters[name] = value
        }
    }

    fun setGlobalParameter(key: TrackingParameterName, value: Any?) {
        trackingService.setGlobalParameter(key, value)
    }

    /**
     * The event goes out with the context parameters plus parameters, where parameters win on
     * equal keys. A null value in parameters leaves that key out, context value included. With
     * no parameters and no context the event is sent without a parameter map, as adapters that
     * need parameters skip such events.
     */
    fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any?>? = null,
    ) {
        val eventParameters: Map<TrackingParameterName, Any> = buildMap {
            putAll(contextParameters)
            parameters?.forEach { (name, value) ->
                if (value == null) {
                    remove(name)
                } else {
                    put(name, value)
                }
            }
        }

        trackingService.trackEvent(
            event = event,
            parameters = eventParameters.takeIf { it.isNotEmpty() || parameters != null },
        )
    }

    fun trackScreenView(screenName: TrackingScreenName) {
        trackingService.trackScreenView(screenName)
    }

    fun trackException(throwable: Throwable) {
        trackingService.trackException(throwable)
    }
}
