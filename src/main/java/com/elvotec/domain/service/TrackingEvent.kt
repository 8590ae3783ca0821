package com.elvotec.domain.service

/**
 * rawValue is the event name reported to Rift and the logs; adapters such as Firebase map the
 * constants to their own names, so an exhaustive when over this enum must cover every constant.
 */
enum class TrackingEvent(val rawValue: String) {
    APP_OPENED("app_opened"),
    SCREEN_VIEW("screen_view"),
    BUTTON_CLICK("button_click"),
    SECTION_VIEW("section_view"),
    MEDIA_CLICK("media_click"),
    SHARE("share"),

    // Search result page
    LISTING_SEARCH("listing_search"),
    LISTING_IMPRESSION("listing_impression"),
    SRP_INTERACTION("srp_interaction"),
    MAP_VIEW_CLICK("map_view_click"),
    LIST_VIEW_CLICK("list_view_click"),
    FILTERS_APPLY("filters_apply"),
    IMPLICIT_SAVED_SEARCH("implicit_saved_search"),

    // Listing
    PDP_VIEW("pdp_view"),
    FAVORITE("favorite"),
    UNFAVORITE("unfavorite"),

    // Leads
    CALL_CLICK("call_click"),
    EMAIL_CLICK("email_click"),
    REQUEST_TOUR_CLICK("request_tour_click"),
    SCHEDULE_TOUR_CLICK("schedule_tour_click"),
    LEAD_SUBMIT_CLICK("lead_submit_click"),
    LEAD_SUBMISSION("lead_submission"),

    // Account
    LOGIN("login"),
    LOGOUT("logout"),
    SIGN_UP("sign_up"),

    // Push notifications
    PUSH_RECEIVED("push_received"),
    PUSH_OPENED("push_opened"),
    PUSH_PROMPT("push_prompt"),
    PUSH_OPT_IN("push_opt_in"),
}
