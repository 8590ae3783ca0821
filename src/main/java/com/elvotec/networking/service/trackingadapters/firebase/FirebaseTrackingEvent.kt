package com.elvotec.networking.service.trackingadapters.firebase

/**
 * One Firebase Analytics event built from a tracking event. An event may log more than one
 * Firebase event (a lead can also be a purchase), so it hands each name and parameter map to the
 * logger rather than exposing a single name.
 */
interface FirebaseTrackingEvent {
    fun log(logger: (eventName: String, parameters: Map<String, Any?>) -> Unit)
}
