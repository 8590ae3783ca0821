/*
 * Forwards the app's tracking calls to the AppsFlyer SDK once it has been set up. initialize waits
 * for the configuration, initializes and starts the shared AppsFlyerLib instance with a dev key
 * read from that configuration, and then marks the adapter ready. Screen views and events are
 * skipped whenever the remote enabled flag is false. Otherwise each event is looked up in
 * eventMap, whose factory turns the parameters into an AppFlyerTrackingEvent. That event's log
 * callback passes each name and parameter map to logEvent.
 */
package com.elvotec.networking.service.trackingadapters.appsflyer

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.appsflyer.events.AppsFlyerContentViewEvent
import com.elvotec.networking.service.trackingadapters.appsflyer.events.AppsFlyerEmptyNamedEvent
import com.elvotec.networking.service.trackingadapters.appsflyer.events.AppsFlyerLeadSubmissionEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class AppsFlyerTrackingAdapter(
    private val configuration: Configuration,
    val application: Application,
    val conversionListener: AppsFlyerConversionListener?
) : TrackingAdapter {

    // Adapter state

    private val _adapterReadyStateFlow = MutableStateFlow(false)
    /**
     * Read-only view of the ready flag, which stays false until initialize has finished init and
     * start, so consumers can wait on it before tracking.
     */
    override val adapterReadyStateFlow: StateFlow<Boolean> = _adapterReadyStateFlow

    // Initialization

    override suspend fun initialize() {
        // Suspends until the configuration is ready, so the dev key below is only read after that
        // point.
        configuration.onReady()

        with(AppsFlyerLib.getInstance()) {
            init(
                configuration.string(APPSFLYER_DEV_KEY),
                conversionListener,
                application
            )
            start(application)
            setDebugLog(false)
        }

        // Set only after init and start have returned; if either throws, the flow stays false.
        _adapterReadyStateFlow.value = true
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        // The flag is read again on every call, with true passed as the default.
        if (!configuration.boolean(RemoteConfigurationKeys.APPS_FLYER_ENABLED, true)) return

        // Only the two list and map screens produce an event; every other screen is ignored here.
        when (screenName) {
            TrackingScreenName.SRP_LIST,
            TrackingScreenName.SRP_MAP ->
                AppsFlyerEmptyNamedEvent(AppsFlyerEventNames.SRP_VIEW.rawValue)
                    .log { name, params ->
                        AppsFlyerLib.getInstance().logEvent(application.applicationContext, name, params)
                    }
            else -> {}
        }
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        if (!configuration.boolean(RemoteConfigurationKeys.APPS_FLYER_ENABLED, true)) return

        // Events with no entry in eventMap return without logging anything.
        val handler = eventMap[event] ?: return

        val eventIntance = handler(parameters)

        // A factory returns null when the parameters it needs are missing, for example PDP_VIEW
        // without a Property, so the call logs an error and sends nothing.
        if (eventIntance == null) {
            val errorText = "Failed to create AppsFlyer event: ${event.name}: $parameters"
            Timber.tag("AppsFlyerTrackingAdapter").e("Unable to create event for ${event.name}")
            return
        }

        // One event may call the callback more than once; the content view event sends two
        // AppsFlyer events.
        eventIntance.log { name, params ->
            Timber.tag("AppsFlyerTrackingAdapter").d("Sending to AppsFlyer Event: $name, params: $params")
            AppsFlyerLib.getInstance().logEvent(application.applicationContext, name, params)
        }
    }

    // event mapping

    private val eventMap: Map<TrackingEvent, (Map<TrackingParameterName, Any>?) -> AppFlyerTrackingEvent?> = mapOf(
        TrackingEvent.APP_OPENED to { _ -> AppsFlyerEmptyNamedEvent(AppsFlyerEventNames.APP_OPEN.rawValue) },

        TrackingEvent.SIGN_UP to { _ -> AppsFlyerEmptyNamedEvent(AppsFlyerEventNames.SIGN_UP.rawValue) },

        TrackingEvent.LEAD_SUBMISSION to AppsFlyerLeadSubmissionEvent.Companion::create,

        TrackingEvent.PDP_VIEW to AppsFlyerContentViewEvent.Companion::create
    )
}
