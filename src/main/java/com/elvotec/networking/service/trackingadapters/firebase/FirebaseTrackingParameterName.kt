/*
 * Maps domain tracking parameter names onto the string keys sent with Firebase events. Callers
 * pass a TrackingParameterName to translateParameterName and, on a non-null result, use the
 * entry's rawValue, which toString also returns, so string templates yield the wire key directly.
 */
package com.elvotec.networking.service.trackingadapters.firebase

import com.elvotec.domain.service.TrackingParameterName

enum class FirebaseTrackingParameterName(val rawValue: String) {
    SCREEN("screen"),
    ORIGINATING_SCREEN("originating_screen"),
    CLICK_TYPE("click_type"),
    CLICK_SUBTYPE("click_sub_type"),
    CLICK_TEXT("click_text"),
    /**
     * Enum names and raw keys differ for some entries, so code must go through rawValue rather
     * than name; PROPERTY_ID, for example, emits listing_id.
     */
    PROPERTY_ID("listing_id"),
    PROPERTY_TYPE("listing_type"),
    PROPERTY_CATEGORY("listing_category"),
    LEAD_TYPE("lead_type"),
    ZUTRON_ID("zid"),
    VALUE("value"),
    IDENTITY_TYPE("identity_type"),
    OPT_IN_PUSH_STATE("opt_in_notifications"),
    COLOR_SCHEME("color_scheme"),
    CAMPAIGN_CHANNEL("campaign_channel"),
    CAMPAIGN_ID("campaign_identifier"),
    CAMPAIGN_NAME("campaign_name"),
    REFINEMENTS("refinements"),
    ACTIVE_TAB("active_tab"),
    PDP_SECTION_NAME("pdp_section_name"),
    ADVERTISING_ID("advertising_id"),
    APPSFLYER_ID("appsflyer_id"),
    LISTING_TIER("listing_tier"),
    BREADCRUMB("breadcrumb");

    companion object {
        /**
         * Returns null for any domain name without a branch here, so callers must skip or handle
         * that parameter; entries such as PROPERTY_ID, VALUE and REFINEMENTS are never produced by
         * this lookup.
         */
        fun translateParameterName(name: TrackingParameterName): FirebaseTrackingParameterName? {
            return when (name) {
                TrackingParameterName.SCREEN -> SCREEN
                TrackingParameterName.ORIGINATING_SCREEN -> ORIGINATING_SCREEN
                TrackingParameterName.CLICK_TYPE -> CLICK_TYPE
                TrackingParameterName.CLICK_SUB_TYPE -> CLICK_SUBTYPE
                TrackingParameterName.CLICK_TEXT -> CLICK_TEXT
                TrackingParameterName.LEAD_TYPE -> LEAD_TYPE
                TrackingParameterName.ZUTRON_ID -> ZUTRON_ID
                TrackingParameterName.IDENTITY_TYPE -> IDENTITY_TYPE
                TrackingParameterName.OPT_IN_PUSH_STATE -> OPT_IN_PUSH_STATE
                TrackingParameterName.COLOR_SCHEME -> COLOR_SCHEME
                TrackingParameterName.CAMPAIGN_CHANNEL -> CAMPAIGN_CHANNEL
                TrackingParameterName.CAMPAIGN_ID -> CAMPAIGN_ID
                TrackingParameterName.CAMPAIGN_NAME -> CAMPAIGN_NAME
                TrackingParameterName.ACTIVE_TAB -> ACTIVE_TAB
                TrackingParameterName.BREADCRUMB -> BREADCRUMB
                else -> null
            }
        }
    }

    override fun toString(): String {
        return rawValue
    }
}
