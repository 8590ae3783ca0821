package com.elvotec.networking.service.trackingadapters.appsflyer

/**
 * rawValue is the event parameter name sent to AppsFlyer; the af_ ones are AppsFlyer's own,
 * which it reads for revenue.
 */
enum class AppsFlyerParameterNames(val rawValue: String) {
    INVENTORY_ID("inventory_id"),
    INVENTORY_TIER("inventory_tier"),
    INVENTORY_SOURCE("inventory_source"),
    LEAD_TYPE("lead_type"),
    REVENUE("af_revenue"),
    CURRENCY("af_currency"),
}
