/*
 * Lists the tracking parameters that events can carry and maps each to the exact key string it is
 * sent under. The `when` is exhaustive, so adding a constant does not compile until it is given a
 * key.
 */
package com.elvotec.rift.events

enum class RiftTrackingParameterName {
    APP_VERSION,
    CLICK_TEXT,
    LEAD_TYPE,
    LISTING_CATEGORY,
    LISTING_TIER,
    LISTING_TYPE,
    VALUE,
}

fun RiftTrackingParameterName.toRift(): String = when (this) {
    RiftTrackingParameterName.APP_VERSION -> "android-app-version-code"
    RiftTrackingParameterName.CLICK_TEXT -> "click_text"
    RiftTrackingParameterName.LEAD_TYPE -> "lead_type"
    RiftTrackingParameterName.LISTING_CATEGORY -> "listing_category"
    RiftTrackingParameterName.LISTING_TIER -> "listing_tier"
    RiftTrackingParameterName.LISTING_TYPE -> "listing_type"
    RiftTrackingParameterName.VALUE -> "value"
}
