package com.elvotec.networking.service.trackingadapters.firebase

/**
 * rawValue is the Firebase user property name; Firebase caps these names at 24 characters.
 */
enum class FirebaseTrackingUserPropertyName(val rawValue: String) {
    OS_VERSION("os_version"),
    SESSION_COUNT("session_count"),
    DAYS_SINCE_INSTALL_DATE("days_since_install"),
    DAYS_SINCE_LAST_SESSION("days_since_last_session"),
    OPTIMIZELY_GROUP_ID("optimizely_group_id"),
    COMPLETE_RENTER_CARD("complete_renter_card");

    override fun toString(): String = rawValue
}
