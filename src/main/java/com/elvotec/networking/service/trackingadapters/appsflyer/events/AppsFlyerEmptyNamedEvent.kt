package com.elvotec.networking.service.trackingadapters.appsflyer.events

import com.elvotec.networking.service.trackingadapters.appsflyer.AppFlyerTrackingEvent

/**
 * An event that is fully described by its name (an app open, a sign-up, a search view).
 */
class AppsFlyerEmptyNamedEvent(private val name: String) : AppFlyerTrackingEvent {

    override fun log(logger: (String, Map<String, Any>) -> Unit) {
        logger(name, emptyMap())
    }
}
