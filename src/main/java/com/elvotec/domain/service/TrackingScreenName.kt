/*
 * Enumerates the screens that can be named in tracking, each paired with a fixed lowercase
 * snake_case rawValue string. TrackingService.trackScreenView takes one of these constants. The
 * enum is also Parcelable and serializable, so a screen name can travel in Android bundles or in
 * serialized data.
 */
package com.elvotec.domain.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes an enum by its constant name, not by rawValue, so renaming a
 * constant changes the serialized form even when its rawValue stays the same.
 */
@Parcelize
@Serializable
enum class TrackingScreenName(val rawValue: String) : Parcelable {
    /**
     * Every rawValue in this list is distinct, so each string identifies exactly one screen.
     */
    ACCOUNT("account"),
    ACCOUNT_CREATE("create_account"),
    ACCOUNT_FORGOT_PASSWORD("forgot_password"),
    ACCOUNT_SIGN_IN("sign_in"),
    ACCOUNT_EDIT("account_edit"),
    LIGHT_DARK_MODE("set_light_dark_mode"),
    PRIVACY_AND_DATA("privacy_and_data"),
    FILTERS("filters"),
    CONTACT_STEP_1("contact_step_1"),
    CONTACT_FINISHED("contact_finished"),
    MEDIA_GALLERY_LISTING("media_gallery"),
    MEDIA_GALLERY_BUILDING("media_gallery_building"),
    FULL_MEDIA_GALLERY_LISTING("media_gallery_full_screen"),
    FULL_MEDIA_GALLERY_BUILDING("media_gallery_full_screen_building"),
    ONBOARDING_LOCATION("onboarding_location"),
    ONBOARDING_LOCATION_SEARCH("onboarding_location_search"),
    PDP("pdp"),
    PDP_MAP("pdp_map"),
    PDP_FLOOR_PLANS("pdp_floor_plans"),
    /**
     * rawValue does not always mirror the constant name. PDP_FLOOR_PLAN_UNIT maps to
     * "pdp_unit_plan" and ONBOARDING_ROOMS_V2 to "onboarding_bed_bath_v2", so read values from
     * here rather than deriving them.
     */
    PDP_FLOOR_PLAN_UNIT("pdp_unit_plan"),
    PDP_SCHOOL_DISCLAIMER("pdp_school_disclaimer"),
    PDP_AMENITIES("pdp_amenities"),
    REQUEST_TOUR_V2("request_tour_v2"),
    REQUEST_TOUR_STEP_1("request_tour_step_1"),
    REQUEST_TOUR_STEP_2("request_tour_step_2"),
    REQUEST_TOUR_STEP_3("request_tour_step_3"),
    REQUEST_TOUR_FINISHED("request_tour_finished"),
    SAVED("saved"),
    SAVED_LISTINGS("saved_listings"),
    SRP_LIST("srp"),
    SRP_MAP("srp_map"),
    SRP_LOCATION("srp_location_search"),
    HOME_FEED("home_feed"),
    HOME_FEED_RECOMMENDED_PROPERTIES("recommended_properties"),
    HOME_FEED_NEARBY_PROPERTIES("properties_nearby"),
    HOME_FEED_RECENTLY_UPDATED("recently_updated"),
    HOME_FEED_POPULAR_PROPERTIES("popular_properties"),
    HOME_FEED_RECENTLY_VIEWED("recently_viewed"),
    SAVED_SEARCH_CONFIRMATION("saved_search_confirmation"),
    SAVED_SEARCH_SIGN_IN("saved_search_sign_in"),
    SAVED_SEARCH_SIGN_UP("saved_search_sign_up"),
    SAVED_SEARCH_EDIT("saved_search_edit"),
    INCOME_QUALIFICATION("income_qualification"),
    ONBOARDING_LOCATION_V2("onboarding_location_v2"),
    ONBOARDING_BUDGET_V2("onboarding_budget_v2"),
    ONBOARDING_ROOMS_V2("onboarding_bed_bath_v2"),
    ONBOARDING_SIGN_IN_V2("onboarding_sign_in_v2"),
    LIGHT_DARK_MODE_ALERT("set_light_dark_mode_popup"),
    NOTIFICATION("notification"),
    ONE_CLICK_LEAD_EMAIL("contact_one_click"),
    ONE_CLICK_LEAD_EMAIL_FINISHED("contact_one_click_finished"),
    ONE_CLICK_LEAD_REQUEST_FINISHED("request_tour_one_click_finished"),
    ONE_CLICK_LEAD_REQUEST("request_tour_one_click"),
    OPEN_SOURCES_LICENSES("open_source_license"),
    TCR_CALCULATOR("tcr_calculator"),
    BUILDING_DETAIL_PAGE("bdp"),
    BUILDING_DETAIL_PAGE_MAP("bdp_map"),
    RIFT_START_EVENT("ref_expt");
}
