/*
 * Forwards a fixed set of tracking events to Firebase Crashlytics as log lines and custom keys,
 * and records exceptions. trackEvent looks the event up in the events table and runs its handler;
 * events not in the table do nothing. The adapter is ready from construction.
 */
package com.elvotec.networking.service.trackingadapters.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName

import kotlinx.coroutines.flow.MutableStateFlow

class CrashlyticsTrackingAdapter(
    private val crashlytics: FirebaseCrashlytics,
) : TrackingAdapter {

    override val adapterReadyStateFlow = MutableStateFlow(value = true)

    /**
     * Global parameters are discarded; Crashlytics only receives the keys the event handlers set.
     */
    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) = Unit

    /**
     * Login and sign-up set the authenticated key to true and logout sets it to false, so the key
     * reflects the most recent of these events.
     */
    private val events: Map<TrackingEvent, (Map<TrackingParameterName, Any>?) -> Unit> = mapOf(
        TrackingEvent.LOGIN to { _ ->
            setAuthenticated(true)
            crashlytics.log("User signed in")
        },
        TrackingEvent.LOGOUT to { _ ->
            setAuthenticated(false)
            crashlytics.log("User signed out")
        },
        TrackingEvent.SIGN_UP to { _ ->
            setAuthenticated(true)
            crashlytics.log("User created account")
        },
        TrackingEvent.SRP_INTERACTION to { parameters ->
            parameters?.listingId()?.let {
                crashlytics.setCustomKey("last_interacted_listing", it)
            }
        },
        TrackingEvent.PDP_VIEW to { parameters ->
            parameters?.listingId()?.let {
                crashlytics.setCustomKey("last_viewed_listing", it)
            }
        },
    )

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        events[event]?.invoke(parameters)
    }

    private fun setAuthenticated(isAuthenticated: Boolean) {
        crashlytics.setCustomKey("authenticated", isAuthenticated)
    }

    override fun trackException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    /**
     * The as? cast yields null for a non-Property value instead of throwing, which the callers
     * treat as no listing.
     */
    private fun Map<TrackingParameterName, Any>.listingId(): String? {
        return get(TrackingParameterName.PROPERTY)
            ?.let { it as? Property }
            ?.id
    }
}
