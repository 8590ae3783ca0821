package com.elvotec.networking.service.trackingadapters.firebase

import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName

/**
 * Only these five names have a Firebase user property. Any other name returns null, so a caller
 * must handle null for every other parameter.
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

fun TrackingLeadType.toFirebaseValue(): String {
    return when (this) {
        TrackingLeadType.EMAIL -> "email"
        TrackingLeadType.PHONE -> "phone"
        TrackingLeadType.REQUEST_TOUR -> "request_tour"
        // EMAIL_INTENT sends the same "email" value as EMAIL, so the two lead types cannot be told
        // apart from this value alone.
        TrackingLeadType.EMAIL_INTENT -> "email"
    }
}

/**
 * This has no else branch, so adding a TrackingClickType constant will not compile until it is
 * given a value here. Each value is the text sent as the click type, so changing one changes what
 * the events report.
 */
fun TrackingClickType.toFirebaseValue(): String {
    return when (this) {
        // CTA Tracking Click Types
        TrackingClickType.INLINE -> "inline"
        TrackingClickType.STICKY_FOOTER -> "sticky_footer"
        TrackingClickType.LEAD_ACTIONS_TOP -> "lead_actions_top"
        // The value spells "time_slot" with an underscore, unlike "TIMESLOT" in the constant name.
        TrackingClickType.REQUEST_TOUR_EDIT_TIMESLOT -> "request_tour_edit_time_slot"

        // Form Submissions Tracking Click Types
        TrackingClickType.REQUEST_TOUR_FORM -> "request_tour_form"
        // The value does not follow the constant's name: email tour form submissions are sent as
        // "lead_submission_form".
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
        // MATCH_SYSTEM_MODE is sent as "match_system_settings".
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
        // Skipping a one-click lead is sent as "one_click_not_interested", not as "skip".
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
        // The value spells out the section as "total_cost_renting", while VIEW_TCR below keeps the
        // short form "view_tcr".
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
        // This gives the same "office_hours" value as PDP_SECTION_OFFICE_HOURS, so the two click
        // types share one value.
        TrackingClickType.OFFICE_HOURS -> "office_hours"
    }
}

/**
 * This has no else branch, so every TrackingClickSubType constant must be given a value here
 * before the code compiles.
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
 * Apple is matched with "is", so any Apple instance maps to "apple" whatever it holds. Email and
 * Google are matched by equality.
 */
fun UserAccountType.toFirebaseValue(): String {
    return when (this) {
        UserAccountType.Email -> "email"
        UserAccountType.Google -> "google"
        is UserAccountType.Apple -> "apple"
    }
}
