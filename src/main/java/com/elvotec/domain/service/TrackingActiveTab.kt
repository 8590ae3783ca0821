package com.elvotec.domain.service

/**
 * rawValue is the value sent with TrackingParameterName.ACTIVE_TAB.
 */
enum class TrackingActiveTab(val rawValue: String) {
    HOME_FEED("home_feed"),
    SRP("srp"),
    SAVED("saved"),
    ACCOUNT("account"),
    DEEPLINK("deeplink"),
}
