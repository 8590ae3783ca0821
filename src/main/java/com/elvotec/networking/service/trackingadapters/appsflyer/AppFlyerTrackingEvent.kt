package com.elvotec.networking.service.trackingadapters.appsflyer

/**
 * One AppsFlyer in-app event built from a tracking event. Some send a standard AppsFlyer event
 * beside the app's own, so each name and parameter map is handed to the logger.
 */
interface AppFlyerTrackingEvent {
    fun log(logger: (name: String, parameters: Map<String, Any>) -> Unit)
}
