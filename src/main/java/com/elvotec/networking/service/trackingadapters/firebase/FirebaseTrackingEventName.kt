package com.elvotec.networking.service.trackingadapters.firebase

/**
 * rawValue is the Firebase event name; it must start with a letter and stay within 40 characters,
 * which is why the 3D tours click is spelled out.
 */
enum class FirebaseTrackingEventName(val rawValue: String) {
    PDP_VIEW("pdp_view"),
    THREE_D_TOURS_VIDEOS_CLICK("three_d_tours_videos_click"),
    FAVORITE("favorite"),
    UNFAVORITE("unfavorite"),
    SHARE("share"),
    MAP_VIEW_CLICK("map_view_click"),
    LIST_VIEW_CLICK("list_view_click"),
    CALL_CLICK("call_click"),
    EMAIL_CLICK("email_click"),
    REQUEST_TOUR_CLICK("request_tour_click"),
    SCHEDULE_TOUR_CLICK("schedule_tour_click"),
    LEAD_SUBMIT_CLICK("lead_submit_click"),
    LEAD_SUBMISSION("lead_submission"),
    LOGIN("login"),
    LOGOUT("logout"),
    SIGNUP("sign_up"),
    BUTTON_CLICK("button_click"),
    PUSH_RECEIVED("push_received"),
    PUSH_OPENED("push_opened"),
    PUSH_PROMPT("push_prompt"),
    PUSH_OPT_IN("push_opt_in"),
    APPLY_FILTERS("apply_filters"),
    IMPLICIT_SAVED_SEARCH("implicit_saved_search"),
    SECTION_VIEW("section_view"),
    LISTING_IMPRESSION("listing_impression"),
    LISTING_SEARCH("listing_search");

    /**
     * The events log their name through toString(), so it must give the Firebase name.
     */
    override fun toString(): String = rawValue
}
