package com.elvotec.networking.service.trackingadapters.appsflyer

/**
 * rawValue is the in-app event name the AppsFlyer dashboard and the ad networks' postbacks are
 * configured with, so changing one breaks attribution for that event.
 */
enum class AppsFlyerEventNames(val rawValue: String) {
    APP_OPEN("app_open"),
    SIGN_UP("sign_up"),
    SRP_VIEW("srp_view"),
    PDP_VIEW("pdp_view"),
    LEAD_SUBMISSION("lead_submission"),
}
