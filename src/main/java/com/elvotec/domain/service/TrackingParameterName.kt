/*
 * Lists the parameter keys that TrackingAdapter accepts, each holding a snake_case rawValue.
 * Callers pass the enum rather than a string to setGlobalParameter, setUserParameter and
 * trackEvent, so each key's spelling lives only here.
 */
package com.elvotec.domain.service

enum class TrackingParameterName(val rawValue: String) {
    SCREEN("screen"),
    ORIGINATING_SCREEN("originating_screen"),
    CLICK_TYPE("click_type"),
    CLICK_SUB_TYPE("click_sub_type"),
    CLICK_TEXT("click_text"),
    PROPERTY("property"),
    PROPERTY_ID("property_id"),
    LEAD_TYPE("lead_type"),
    ZUTRON_ID("zutron_id"),
    /**
     * This is a different type from TrackingClickType.EMAIL, even though both share the same name.
     */
    EMAIL("email"),
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    IDENTITY_TYPE("identity_type"),
    OPT_IN_PUSH_STATE("opt_in_push_state"),
    REFINEMENTS("refinements"),

    COLOR_SCHEME("color_scheme"),
    CAMPAIGN_CHANNEL("campaign_channel"),
    CAMPAIGN_ID("campaign_id"),
    CAMPAIGN_NAME("campaign_name"),
    ACTIVE_TAB("active_tab"),
    SESSION_COUNT("session_count"),
    DAYS_SINCE_INSTALL_DATE("days_since_install_date"),
    DAYS_SINCE_LAST_SESSION("days_since_last_session"),
    OPTIMIZELY_GROUP_ID("optimizely_group_id"),
    VALUE("value"),
    PDP_SECTION_NAME("pdp_section_name"),
    COMPLETE_RENTER_CARD("complete_renter_card"),
    ADVERTISING_ID("advertising_id"),
    APPSFLYER_ID("appsflyer_id"),
    LEAD_SENT("lead_sent"),
    MESSAGE_ID("message_id"),
    TEMPLATE_ID("template_id"),
    ITERABLE_ID("iterable_id"),
    BREADCRUMB("breadcrumb"),

    LOCAL_USER_ID("local_user_id"),
}
