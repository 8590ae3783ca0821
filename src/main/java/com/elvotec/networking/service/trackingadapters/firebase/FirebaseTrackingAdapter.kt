package com.elvotec.networking.service.trackingadapters.firebase

import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseAccountEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseApplyFiltersEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseButtonClickEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseClickEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseFavoritingEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseImplicitSavedSearchEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseLeadSubmissionEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseLeadSubmitClickEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseListingImpressionEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseListingsSearchEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebasePDPViewEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebasePushNotificationEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseSRPModeEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseSectionViewEvent
import com.elvotec.networking.service.trackingadapters.firebase.events.FirebaseSharingEvent

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

class FirebaseTrackingAdapter(private val firebaseAnalytics: FirebaseAnalytics) : TrackingAdapter {

    /**
     * This adapter needs no asynchronous setup, so it reports ready from construction.
     */
    override val adapterReadyStateFlow = MutableStateFlow(true)

    /**
     * Kotlin runs initializers in declaration order, so defaultParameters is still unassigned
     * while this block runs. setGlobalParameters must not touch it.
     */
    init {
        setGlobalParameters()
    }

    val defaultParameters = ConcurrentHashMap<String, Any>()

    override suspend fun initialize() {
        super.initialize()
    }

    override fun trackException(e: Throwable) {
        super.trackException(e)
    }

    private fun setGlobalParameters() {
        firebaseAnalytics.setUserProperty(
                FirebaseTrackingUserPropertyName.OS_VERSION.rawValue,
                Build.VERSION.SDK_INT.toString()
        )
    }

    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        // Parameters with no Firebase name are silently ignored.
        val key = FirebaseTrackingParameterName.translateParameterName(name)?.rawValue ?: return
        // A null value removes the default, so later events stop carrying the key.
        if (value == null) {
            defaultParameters -= key
        } else {
            // Domain types are converted here. Everything else is stored as is and coerced to
            // Bundle types in toBundle.
            val mappedValue = when (value) {
                is UserAccountType -> value.toFirebaseValue()
                else -> value
            }
            defaultParameters[key] = mappedValue
        }
    }

    override suspend fun setUserParameter(name: TrackingParameterName, value: Any?) {
        val key = name.toFirebaseUserPropertyName() ?: return
        var parameterValue = value
        when (key) {
            // Joins the variation ids of the Experiment items with ";", e.g. ids "a1" and "b2"
            // give "a1;b2". Other elements are dropped, and a non-list value gives null, which
            // clears the property.
            FirebaseTrackingUserPropertyName.OPTIMIZELY_GROUP_ID -> parameterValue =
                    (parameterValue as? List<*>)?.filterIsInstance<Experiment>()
                        ?.joinToString(";") { it.variationId }
            else -> Unit
        }

        Timber.d("UserParameter: ${key.rawValue} = $parameterValue")
        // Firebase caps user property values at 36 characters, so longer values are cut to their
        // first 36.
        firebaseAnalytics.setUserProperty(key.rawValue, parameterValue?.toString()?.take(36))
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        // Timber.tag applies only to the next log call, so it has to come right before it.
        Timber.tag(TAG)
        Timber.d("Event: ${"screen_view"}, screen: ${screenName.rawValue}")
        // The screen name is sent both under the standard "screen_name" key and under this app's
        // own SCREEN parameter.
        firebaseAnalytics.logEvent("screen_view", Bundle().apply {
            putString("screen_name", screenName.rawValue)
            putString(FirebaseTrackingParameterName.SCREEN.rawValue, screenName.rawValue)
        })
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        // Events mapped to null in factory are not sent to Firebase at all, and nothing is logged.
        val creator = factory(event) ?: return
        // The snapshot keeps a concurrent setGlobalParameter from changing the defaults while the
        // event is being built. A null from the creator means the event could not be built from
        // these parameters.
        val firebaseEvent = creator(defaultParameters.toMap(), parameters) ?: let {
            Timber.tag(TAG)
            Timber.e("Unable to create event for ${event.name}")
            return
        }
        firebaseEvent.log { name, params ->
            Timber.tag(TAG).d("Event: ${name}, params: $params")
            firebaseAnalytics.logEvent(name, params.toBundle())
        }
    }

    /**
     * Only the VALUE key keeps its numeric or boolean type. Every other supported value is sent as
     * a string, e.g. 3 becomes "3". Nulls and unsupported types are left out and logged.
     */
    private fun Map<String, Any?>.toBundle(): Bundle = Bundle().also { result ->
        forEach { (key, value) ->
            if (key == FirebaseTrackingParameterName.VALUE.rawValue) {
                when (value) {
                    is Int -> result.putInt(key, value)
                    is Long -> result.putLong(key, value)
                    is Float -> result.putFloat(key, value)
                    is Double -> result.putDouble(key, value)
                    is String -> result.putString(key, value)
                    is Boolean -> result.putBoolean(key, value)
                    else -> logUnsupportedParameterType(key, value)
                }
            } else {
                when (value) {
                    is Int, is Long, is Float, is Double, is String, is Boolean -> result.putString(key, value.toString())
                    else -> logUnsupportedParameterType(key, value)
                }
            }
        }
    }

    private fun logUnsupportedParameterType(key: String, value: Any?) {
        Timber.tag(TAG).e("Unsupported parameter type for key: $key, value: $value")
    }

    /**
     * This mapping is exhaustive over TrackingEvent, so a new event must be mapped here, either to
     * a creator or to null to skip it.
     */
    private fun factory(e: TrackingEvent): ((Map<String, Any>, Map<TrackingParameterName, Any>?) -> FirebaseTrackingEvent?)? = when (e) {
        TrackingEvent.PDP_VIEW -> FirebasePDPViewEvent::create
        TrackingEvent.APP_OPENED -> null
        TrackingEvent.MEDIA_CLICK -> { defaults, params -> FirebaseClickEvent.create(FirebaseTrackingEventName.THREE_D_TOURS_VIDEOS_CLICK, defaults, params) }
        TrackingEvent.FAVORITE -> { defaults, params -> FirebaseFavoritingEvent.create(FirebaseTrackingEventName.FAVORITE, defaults, params) }
        TrackingEvent.UNFAVORITE -> { defaults, params -> FirebaseFavoritingEvent.create(FirebaseTrackingEventName.UNFAVORITE, defaults, params) }
        TrackingEvent.SCREEN_VIEW -> null
        TrackingEvent.SHARE -> FirebaseSharingEvent::create
        TrackingEvent.MAP_VIEW_CLICK -> { defaults, params -> FirebaseSRPModeEvent.create(FirebaseTrackingEventName.MAP_VIEW_CLICK, defaults, params) }
        TrackingEvent.LIST_VIEW_CLICK -> { defaults, params -> FirebaseSRPModeEvent.create(FirebaseTrackingEventName.LIST_VIEW_CLICK, defaults, params) }
        TrackingEvent.SRP_INTERACTION -> null
        TrackingEvent.CALL_CLICK -> { defaults, params -> FirebaseClickEvent.create(FirebaseTrackingEventName.CALL_CLICK, defaults, params) }
        TrackingEvent.EMAIL_CLICK -> { defaults, params -> FirebaseClickEvent.create(FirebaseTrackingEventName.EMAIL_CLICK, defaults, params) }
        TrackingEvent.REQUEST_TOUR_CLICK -> { defaults, params -> FirebaseClickEvent.create(FirebaseTrackingEventName.REQUEST_TOUR_CLICK, defaults, params) }
        TrackingEvent.SCHEDULE_TOUR_CLICK -> { defaults, params -> FirebaseClickEvent.create(FirebaseTrackingEventName.SCHEDULE_TOUR_CLICK, defaults, params) }
        TrackingEvent.LEAD_SUBMIT_CLICK -> FirebaseLeadSubmitClickEvent::create
        TrackingEvent.LEAD_SUBMISSION -> FirebaseLeadSubmissionEvent::create
        TrackingEvent.LOGIN -> { defaults, params -> FirebaseAccountEvent.create(FirebaseTrackingEventName.LOGIN, defaults, params) }
        TrackingEvent.LOGOUT -> { defaults, params -> FirebaseAccountEvent.create(FirebaseTrackingEventName.LOGOUT, defaults, params) }
        TrackingEvent.SIGN_UP -> { defaults, params -> FirebaseAccountEvent.create(FirebaseTrackingEventName.SIGNUP, defaults, params) }
        TrackingEvent.BUTTON_CLICK -> FirebaseButtonClickEvent::create
        TrackingEvent.PUSH_RECEIVED -> { defaults, params -> FirebasePushNotificationEvent.create(FirebaseTrackingEventName.PUSH_RECEIVED, defaults, params) }
        TrackingEvent.PUSH_OPENED -> { defaults, params -> FirebasePushNotificationEvent.create(FirebaseTrackingEventName.PUSH_OPENED, defaults, params) }
        TrackingEvent.PUSH_PROMPT -> { defaults, params -> FirebasePushNotificationEvent.create(FirebaseTrackingEventName.PUSH_PROMPT, defaults, params) }
        TrackingEvent.PUSH_OPT_IN -> { defaults, params -> FirebasePushNotificationEvent.create(FirebaseTrackingEventName.PUSH_OPT_IN, defaults, params) }
        TrackingEvent.FILTERS_APPLY -> FirebaseApplyFiltersEvent::create
        // This event is built from the global defaults alone; per-call parameters are ignored.
        TrackingEvent.IMPLICIT_SAVED_SEARCH -> { defaults, _ -> FirebaseImplicitSavedSearchEvent.create(defaults) }
        TrackingEvent.SECTION_VIEW -> { defaults, params -> FirebaseSectionViewEvent.create(FirebaseTrackingEventName.SECTION_VIEW, defaults, params) }
        TrackingEvent.LISTING_IMPRESSION -> FirebaseListingImpressionEvent::create
        TrackingEvent.LISTING_SEARCH -> FirebaseListingsSearchEvent::create
    }

    private companion object {
        const val TAG = "FirebaseTrackingAdapter"
    }

}
