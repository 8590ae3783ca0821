/*
 * Sends the app's tracking calls to Firebase Analytics and turns domain enums into the fixed
 * strings Firebase receives. FirebaseTrackingAdapter keeps a shared map of default parameters that
 * setGlobalParameter fills. trackEvent takes a copy of that map, picks a creator through factory,
 * builds an event and sends each logged name and params pair through toBundle to logEvent. User
 * parameters skip the map and go straight to setUserProperty. The top-level extensions decide
 * which parameter names become user properties and which string each enum value is reported as.
 */
package com.elvotec.networking.service.trackingadapters.firebase

import android.os.Build
import android.os.Bundle
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingLeadType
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
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Adapter behind the TrackingAdapter interface. Global parameters ride along on every event, while
 * user parameters are stored as Firebase user properties. The OS version property is set once,
 * during construction.
 */
class FirebaseTrackingAdapter(private val firebaseAnalytics: FirebaseAnalytics) : TrackingAdapter {

    /**
     * Starts as true and is never changed here, so the adapter reports itself ready at once,
     * without waiting for initialize.
     */
    override val adapterReadyStateFlow = MutableStateFlow(true)

    /**
     * Kotlin runs initializers in declaration order, so this block runs before defaultParameters
     * below is assigned. It works only because setGlobalParameters touches nothing but
     * firebaseAnalytics, which the constructor has already set. Reading defaultParameters here
     * would find it still null.
     */
    init {
        setGlobalParameters()
    }

    /**
     * Global parameters keyed by Firebase parameter name and copied into every event trackEvent
     * builds. A ConcurrentHashMap rejects null keys and values, which is why setGlobalParameter
     * removes the key for a null value instead of storing it.
     */
    val defaultParameters = ConcurrentHashMap<String, Any>()

    /**
     * Adds nothing to the interface's default initialize; nothing here has to happen before events
     * are tracked.
     */
    override suspend fun initialize() {
        super.initialize()
    }

    /**
     * Exceptions are not reported to Firebase by this adapter; the interface default handles them.
     */
    override fun trackException(e: Throwable) {
        super.trackException(e)
    }

    /**
     * Stores the platform API level as a string user property, so a device on API 34 reports "34".
     */
    private fun setGlobalParameters() {
        firebaseAnalytics.setUserProperty(
                FirebaseTrackingUserPropertyName.OS_VERSION.rawValue,
                Build.VERSION.SDK_INT.toString()
        )
    }

    /**
     * Names that translateParameterName cannot map are dropped silently, so they never reach any
     * event.
     */
    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        val key = FirebaseTrackingParameterName.translateParameterName(name)?.rawValue ?: return
        // A null value clears the default, and later events are built without that key.
        if (value == null) {
            defaultParameters -= key
        } else {
            // Account types become their lowercase strings here, so Google is stored as "google".
            // Every other value is stored as given, and toBundle later keeps or drops it by type.
            val mappedValue = when (value) {
                is UserAccountType -> value.toFirebaseValue()
                else -> value
            }
            defaultParameters[key] = mappedValue
        }
    }

    override suspend fun setUserParameter(name: TrackingParameterName, value: Any?) {
        // Only the five names listed in toFirebaseUserPropertyName become user properties; any
        // other name returns here without a call to Firebase.
        val key = name.toFirebaseUserPropertyName() ?: return
        var parameterValue = value
        when (key) {
            // The experiment list is reduced to its variation ids joined by ";", so two
            // experiments with ids "a1" and "b2" give "a1;b2". Non-Experiment items are filtered
            // out. A value that is not a List becomes null.
            FirebaseTrackingUserPropertyName.OPTIMIZELY_GROUP_ID -> parameterValue =
                    (parameterValue as? List<*>)?.filterIsInstance<Experiment>()
                        ?.joinToString(";") { it.variationId }
            else -> Unit
        }

        Timber.d("UserParameter: ${key.rawValue} = $parameterValue")
        // The text is cut to its first 36 characters, so a 50-character joined id string loses its
        // last 14. A null value is passed through as null, and in Firebase Analytics a null value
        // clears the user property.
        firebaseAnalytics.setUserProperty(key.rawValue, parameterValue?.toString()?.take(36))
    }

    /**
     * Screen views skip factory and the default parameters, so global parameters are not attached
     * to them.
     */
    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        // Timber.tag applies only to the next log call on this thread, so it must come right
        // before the Timber.d below.
        Timber.tag(TAG)
        Timber.d("Event: ${"screen_view"}, screen: ${screenName.rawValue}")
        firebaseAnalytics.logEvent("screen_view", Bundle().apply {
            // The screen name is written twice: under the fixed "screen_name" key and under the
            // adapter's own SCREEN parameter key.
            putString("screen_name", screenName.rawValue)
            putString(FirebaseTrackingParameterName.SCREEN.rawValue, screenName.rawValue)
        })
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        // A null creator means the event type is not sent to Firebase at all. APP_OPENED,
        // SCREEN_VIEW and SRP_INTERACTION stop here with no log line.
        val creator = factory(event) ?: return
        // toMap takes a snapshot, so a concurrent setGlobalParameter cannot change the defaults
        // while the event is being built. If the creator returns null, for example because the
        // parameters did not suit the event, an error is logged and nothing is sent.
        val firebaseEvent = creator(defaultParameters.toMap(), parameters) ?: let {
            Timber.tag(TAG)
            Timber.e("Unable to create event for ${event.name}")
            return
        }
        // The event decides which name and params to hand back. Each time it calls this lambda,
        // one Firebase logEvent is made with the params turned into a Bundle.
        firebaseEvent.log { name, params ->
            Timber.tag(TAG).d("Event: ${name}, params: $params")
            firebaseAnalytics.logEvent(name, params.toBundle())
        }
    }

    /**
     * Only the VALUE parameter keeps its numeric or boolean type in the Bundle. Every other
     * supported value is stored as a string, so a "price" of 1200 is sent as "1200" but a VALUE of
     * 1200 stays an Int. Null values and any other types are logged and left out of the Bundle.
     */
    private fun Map<String, Any?>.toBundle(): Bundle = Bundle().also { result ->
        forEach { (key, value) ->
            if (key == FirebaseTrackingParameterName.VALUE.rawValue) {
                // VALUE keeps its real type, such as Long or Double, rather than being turned into
                // text.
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
                // Numbers and booleans become their toString form, so true is sent as "true" and
                // 2.5 as "2.5".
                when (value) {
                    is Int, is Long, is Float, is Double, is String, is Boolean -> result.putString(key, value.toString())
                    else -> logUnsupportedParameterType(key, value)
                }
            }
        }
    }

    /**
     * Used for values that cannot go into the Bundle; the key is skipped, and the other keys are
     * still sent.
     */
    private fun logUnsupportedParameterType(key: String, value: Any?) {
        Timber.tag(TAG).e("Unsupported parameter type for key: $key, value: $value")
    }

    /**
     * Maps every TrackingEvent to a function that builds the Firebase event from the default
     * parameters and the call's parameters. The when has no else branch, so adding a TrackingEvent
     * entry will not compile until it is mapped here. Several event types share one event class
     * and differ only in the FirebaseTrackingEventName passed in.
     */
    private fun factory(e: TrackingEvent): ((Map<String, Any>, Map<TrackingParameterName, Any>?) -> FirebaseTrackingEvent?)? = when (e) {
        TrackingEvent.PDP_VIEW -> FirebasePDPViewEvent::create
        TrackingEvent.APP_OPENED -> null
        // A media click is reported under the 3D tours and videos click name.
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
        // Built from the default parameters alone; any parameters passed with the call are
        // ignored.
        TrackingEvent.IMPLICIT_SAVED_SEARCH -> { defaults, _ -> FirebaseImplicitSavedSearchEvent.create(defaults) }
        TrackingEvent.SECTION_VIEW -> { defaults, params -> FirebaseSectionViewEvent.create(FirebaseTrackingEventName.SECTION_VIEW, defaults, params) }
        TrackingEvent.LISTING_IMPRESSION -> FirebaseListingImpressionEvent::create
        TrackingEvent.LISTING_SEARCH -> FirebaseListingsSearchEvent::create
    }

    private companion object {
        const val TAG = "FirebaseTrackingAdapter"
    }

}

/**
 * Decides which parameter names setUserParameter forwards. Any name that falls to else, and so
 * returns null, is never set as a user property.
 */
fun TrackingParameterName.toFirebaseUserPropertyName(): FirebaseTrackingUserPropertyName? {
    return when(this) {
        TrackingParameterName.SESSION_COUNT -> FirebaseTrackingUserPropertyName.SESSION_COUNT
        TrackingParameterName.DAYS_SINCE_INSTALL_DATE -> FirebaseTrackingUserPropertyName.DAYS_SINCE_INSTALL_DATE
        TrackingParameterName.DAYS_SINCE_LAST_SESSION -> FirebaseTrackingUserPropertyName.DAYS_SINCE_LAST_SESSION
        TrackingParameterName.OPTIMIZELY_GROUP_ID -> FirebaseTrackingUserPropertyName.OPTIMIZELY_GROUP_ID
        TrackingParameterName.COMPLETE_RENTER_CARD -> FirebaseTrackingUserPropertyName.COMPLETE_RENTER_CARD
        else -> null
    }
}

/**
 * EMAIL and EMAIL_INTENT both become "email", so Firebase reports cannot tell these two lead types
 * apart.
 */
fun TrackingLeadType.toFirebaseValue(): String {
    return when (this) {
        TrackingLeadType.EMAIL -> "email"
        TrackingLeadType.PHONE -> "phone"
        TrackingLeadType.REQUEST_TOUR -> "request_tour"
        TrackingLeadType.EMAIL_INTENT -> "email"
    }
}

/**
 * Gives the string reported for each click type. The when has no else branch, so a new
 * TrackingClickType must get a string here before the code compiles.
 */
fun TrackingClickType.toFirebaseValue(): String {
    return when (this) {
        // CTA Tracking Click Types
        TrackingClickType.INLINE -> "inline"
        TrackingClickType.STICKY_FOOTER -> "sticky_footer"
        TrackingClickType.LEAD_ACTIONS_TOP -> "lead_actions_top"
        TrackingClickType.REQUEST_TOUR_EDIT_TIMESLOT -> "request_tour_edit_time_slot"

        // Form Submissions Tracking Click Types
        TrackingClickType.REQUEST_TOUR_FORM -> "request_tour_form"
        // The email tour form is reported as "lead_submission_form", not under a name built from
        // its enum name.
        TrackingClickType.EMAIL_TOUR_FORM -> "lead_submission_form"

        // Lead Types
        TrackingClickType.PAID -> "paid"
        TrackingClickType.FREE -> "free"

        // Search Bar Types
        TrackingClickType.SEARCH_BAR -> "search_bar"
        TrackingClickType.POPULAR_RENTAL_SECTION -> "popular_rental_section"

        // Home Feed Types
        TrackingClickType.HOME_FEED_BOTTOM -> "home_feed_bottom"
        TrackingClickType.HOME_FEED_RECOMMENDED_PROPERTIES -> "recommended_properties"
        TrackingClickType.HOME_FEED_RECENTLY_UPDATED -> "recently_updated"
        TrackingClickType.HOME_FEED_RECENTLY_VIEWED -> "recently_viewed"
        TrackingClickType.HOME_FEED_POPULAR_PROPERTIES -> "popular_properties"
        TrackingClickType.HOME_FEED_NEARBY_PROPERTIES -> "properties_nearby"
        TrackingClickType.HOME_FEED_PROMPT_CARD -> "home_feed_prompt_card"

        // Generic Click Types
        TrackingClickType.SAVED_SEARCH_CREATE -> "saved_search_create"
        TrackingClickType.SAVED_SEARCH_EDIT -> "saved_search_edit"
        // The tab entries use plural words: the saved search tab is "saved_searches" and the saved
        // listing tab is "saved_listings".
        TrackingClickType.SAVED_SEARCH_TAB -> "saved_searches"
        TrackingClickType.SAVED_LISTING_TAB -> "saved_listings"
        TrackingClickType.SAVED_SEARCH_DONE -> "saved_search_done"
        TrackingClickType.SAVED_SEARCH_UPDATE -> "saved_search_update"
        TrackingClickType.SAVED_SEARCH_DELETE -> "saved_search_delete"
        TrackingClickType.SRP_LOCATION_SEARCH_CURRENT_LOCATION -> "srp_location_search_current_location"
        TrackingClickType.SRP_LOCATION_SEARCH_LOCATION -> "srp_location_search_location"
        TrackingClickType.SRP_LOCATION_SEARCH_LISTING -> "srp_location_search_listing"
        TrackingClickType.SRP_LOCATION_SEARCH_SAVED -> "srp_location_search_saved"
        TrackingClickType.FORGOT_PASSWORD_CLICK -> "forgot_password_click"
        TrackingClickType.SAVED_SEARCH_GO_TO_LOGIN -> "saved_search_goto_login"
        TrackingClickType.SAVED_SEARCH_APPLY -> "saved_search_apply"
        TrackingClickType.CANCEL -> "cancel"
        TrackingClickType.BACK -> "back"
        TrackingClickType.SKIP -> "skip"
        TrackingClickType.NEXT -> "next"
        TrackingClickType.CLOSE -> "close"
        TrackingClickType.CALL -> "call"
        TrackingClickType.CALL_TO_CONFIRM -> "call_to_confirm"
        TrackingClickType.INCOME_QUALIFIED -> "income_qualified"
        TrackingClickType.CLEAR_FILTERS -> "clear_filters"
        TrackingClickType.APPLY_FILTERS -> "apply_filters"
        TrackingClickType.SORT -> "sort"
        TrackingClickType.ONBOARDING_FILTER_PRICE -> "onboarding_filter_price"
        TrackingClickType.ONBOARDING_FILTER_BEDROOMS -> "onboarding_filter_bedrooms"
        TrackingClickType.MAX_PRICE -> "max_price"
        TrackingClickType.QUICK_SELECT_BUDGET -> "quick_select_budget"
        TrackingClickType.LIGHT_MODE -> "light_mode"
        TrackingClickType.DARK_MODE -> "dark_mode"
        // MATCH_SYSTEM_MODE is reported as "match_system_settings".
        TrackingClickType.MATCH_SYSTEM_MODE -> "match_system_settings"
        TrackingClickType.BEDS -> "beds"
        TrackingClickType.BATHS -> "baths"
        TrackingClickType.SIGN_UP -> "sign_up"
        TrackingClickType.GOOGLE -> "google"
        TrackingClickType.EMAIL -> "email"
        TrackingClickType.IMPLICIT_SAVED_SEARCH_APPLY -> "implicit_saved_search_apply"
        TrackingClickType.IMPLICIT_SAVED_SEARCH_UPDATE -> "implicit_saved_search_update"
        TrackingClickType.IMPLICIT_SAVED_SEARCH_DELETE -> "implicit_saved_search_delete"
        TrackingClickType.MAP -> "map"

        // ONE-CLICK-LEAD Click Types
        TrackingClickType.ONE_CLICK_LEAD_INTERESTED -> "one_click_interested"
        // Skipping a one-click lead is reported as "one_click_not_interested".
        TrackingClickType.ONE_CLICK_LEAD_SKIP -> "one_click_not_interested"
        TrackingClickType.REQUEST_TOUR_ONE_CLICK -> "request_tour_one_click"
        TrackingClickType.ONE_CLICK_LEAD_SEE_MORE_LISTINGS -> "see_more_listings"

        // PDP Tracking Click Types
        TrackingClickType.PDP_SECTION_AMENITIES -> "amenities"
        TrackingClickType.PDP_SECTION_DESCRIPTION -> "description"
        TrackingClickType.PDP_SECTION_FEES -> "fees"
        TrackingClickType.PDP_SECTION_FLOOR_PLANS -> "floor_plans"
        TrackingClickType.PDP_SECTION_GETTING_AROUND -> "getting_around"
        TrackingClickType.PDP_SECTION_LEASING_TERMS -> "leasing_terms"
        TrackingClickType.PDP_SECTION_OFFICE_HOURS -> "office_hours"
        TrackingClickType.PDP_SECTION_PARKING -> "parking"
        TrackingClickType.PDP_SECTION_PET_POLICY -> "pet_policy"
        TrackingClickType.PDP_SECTION_SCHOOLS -> "schools"
        TrackingClickType.SAVE -> "save"
        // The TCR section is reported under its spelled-out name, "total_cost_renting".
        TrackingClickType.PDP_SECTION_TCR -> "total_cost_renting"
        TrackingClickType.EDIT -> "edit"
        TrackingClickType.PDP_FLOOR_PLAN -> "pdp_floor_plan"
        TrackingClickType.PDP_FLOOR_PLAN_UNIT -> "pdp_floor_plan_unit"
        TrackingClickType.VIEW_TCR -> "view_tcr"
        TrackingClickType.PDP_SECTION_CTA_INLINE -> "pdp_section_cta_inline"
        TrackingClickType.PDP_HIDING_FOOTER -> "pdp_hiding_footer"
        TrackingClickType.PHOTO_CATEGORY_IMAGE_TILE -> "photo_category_image_tile"

        // BDP Tracking Click Types
        TrackingClickType.BDP_LISTING -> "bdp_listing"
        TrackingClickType.ATTRIBUTION_SOURCE -> "attribution_source"
        TrackingClickType.CLOSE_MATCH -> "close_match"
        // The same "office_hours" string is also used for PDP_SECTION_OFFICE_HOURS, so the two
        // click types look the same in Firebase.
        TrackingClickType.OFFICE_HOURS -> "office_hours"
    }
}

/**
 * Gives the string reported for each click subtype. It is exhaustive like the click type mapping,
 * so new subtypes must be added here.
 */
fun TrackingClickSubType.toFirebaseValue(): String {
    return when (this) {
        // Generic Subtypes
        TrackingClickSubType.VIEW_ALL -> "view_all"
        TrackingClickSubType.SORT_BEST_MATCH -> "best_match"
        TrackingClickSubType.SORT_PRICE_ASC -> "price_asc"
        TrackingClickSubType.SORT_PRICE_DESC -> "price_desc"
        TrackingClickSubType.STUDIO -> "studio"
        TrackingClickSubType.ONE_BEDROOM -> "one_bedroom"
        TrackingClickSubType.TWO_BEDROOM -> "two_bedroom"
        TrackingClickSubType.THREE_BEDROOM -> "three_bedroom"
        TrackingClickSubType.FOUR_OR_MORE_BEDROOMS -> "four_or_more_bedrooms"
        TrackingClickSubType.ONE_BATHROOM -> "one_bathroom"
        TrackingClickSubType.TWO_BATHROOM -> "two_bathroom"
        TrackingClickSubType.THREE_OR_MORE_BATHROOMS -> "three_or_more_bathroom"
        TrackingClickSubType.OPEN -> "open"
        TrackingClickSubType.CLOSE -> "close"
        TrackingClickSubType.CONTACT_INFO -> "contact-info"
        TrackingClickSubType.PDP_LISTING_DETAILS -> "pdp_listing_details"
        TrackingClickSubType.FLOORPLANS_SECTION -> "floorplans_section"
        TrackingClickSubType.FLOOR_PLAN -> "floor_plan"
        TrackingClickSubType.FLOOR_PLANS_VIEW_MORE -> "view_more_floor_plans"
        TrackingClickSubType.FLOOR_PLANS_VIEW_FEWER -> "view_fewer_floor_plans"
        TrackingClickSubType.VIEW_MORE_LINK -> "view_more_link"

        // Photo Category Subtypes
        TrackingClickSubType.ALL_PHOTOS -> "all_photos"
        // The photo category subtypes drop the "_photos" suffix, except ALL_PHOTOS, which stays
        // "all_photos".
        TrackingClickSubType.BEDROOM_PHOTOS -> "bedroom"
        TrackingClickSubType.BATHROOM_PHOTOS -> "bathroom"
        TrackingClickSubType.KITCHEN_PHOTOS -> "kitchen"
        TrackingClickSubType.LIVING_PHOTOS -> "living"
        TrackingClickSubType.AMENITIES_PHOTOS -> "amenities"
        TrackingClickSubType.EXTERIOR_PHOTOS -> "exterior"
        TrackingClickSubType.OTHER_PHOTOS -> "other"
    }
}

/**
 * Used by setGlobalParameter so that account types are stored as plain strings. Apple is matched
 * with an is check, while Email and Google are compared directly.
 */
fun UserAccountType.toFirebaseValue(): String {
    return when (this) {
        UserAccountType.Email -> "email"
        UserAccountType.Google -> "google"
        is UserAccountType.Apple -> "apple"
    }
}
