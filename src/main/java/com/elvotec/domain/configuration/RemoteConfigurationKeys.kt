/*
 * Groups, in one singleton object, the ConfigurationKey values used to look up remotely supplied
 * settings. Each key is built from a fixed string name.
 */
package com.elvotec.domain.configuration

import com.elvotec.domain.service.ConfigurationKey

/**
 * The Kotlin property names and the string names often differ. Code refers to the property, so
 * renaming a property changes only call sites. Editing a string changes which remote entry is
 * looked up.
 */
object RemoteConfigurationKeys {

    val EMAIL_FORM_ENABLED = ConfigurationKey("email_form_enabled")
    val GOOGLE_SIGNIN_ENABLED = ConfigurationKey("google_signin_enabled")
    val APPS_FLYER_ENABLED = ConfigurationKey("appsflyer_enabled")
    val IN_APP_REVIEW_ENABLED = ConfigurationKey("in_app_review_enabled")
    /**
     * The property name speaks of a minimum supported version, but the string it wraps is
     * "force_update_version". Keep the string as is when renaming.
     */
    val MIN_SUPPORTED_APP_VERSION = ConfigurationKey("force_update_version")
    /**
     * The string here is "min_popular_pdp_view_count", not a name derived from the property.
     */
    val POPULAR_RENTALS_THRESHOLD = ConfigurationKey("min_popular_pdp_view_count")
    val REPORT_A_LISTING_ENABLED = ConfigurationKey("report_listing_enabled")
    val REQUEST_TOUR_ENABLED = ConfigurationKey("request_tour_enabled")
    val HOME_FEED_ENABLED = ConfigurationKey("home_feed_enabled")
    val TRACKING_NETWORK_ERRORS_ENABLED = ConfigurationKey("network_errors_enabled")
    val ONBOARDING_FLOW = ConfigurationKey("onboarding")
    val IMPLICIT_SAVED_SEARCH_ENABLED = ConfigurationKey("implicit_saved_search")
    val MAX_NOTIFICATIONS = ConfigurationKey("max_notifications")
    val WAF_HEADER_ENABLED = ConfigurationKey("web_application_firewall_enabled")
    val REQUEST_TOUR_CTA_LABEL = ConfigurationKey("request_tour_cta_label")
    val FWBYPASS_ENABLED = ConfigurationKey("fwbypass_enabled")
    val REQUEST_TOUR_VERSION = ConfigurationKey("request_tour_version")
    val TOTAL_COST_RENTING_ENABLED = ConfigurationKey("total_cost_renting_enabled")
    val LEGAL_URLS = ConfigurationKey("legal_urls")
    val LEADS_CTA_CONFIGURATION = ConfigurationKey("leads_cta_configuration")
    val DATADOG_RUM_CONFIGURATION = ConfigurationKey("datadog_configuration")
    val PUSH_MESSAGING = ConfigurationKey("push_notifications_mode")
    val RIFT_ENABLED = ConfigurationKey("rift_enabled")
    val BUILDINGS = ConfigurationKey("buildings")
    val CLOSE_MATCH_ENABLED = ConfigurationKey("close_match")
    val OPTIMIZED_FLOOR_PLANS_ENABLED = ConfigurationKey("optimized_floorplans")
    val APP_REVIEW_PROMPT_CONFIGURATION = ConfigurationKey("store_review_config")
}
