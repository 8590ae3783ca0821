package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName

/**
 * The app saved the user's search on its own; the event carries only the global parameters (who
 * and where), since the search itself is not reported.
 */
class FirebaseImplicitSavedSearchEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        fun create(defaultParameters: Map<String, Any>): FirebaseImplicitSavedSearchEvent =
            FirebaseImplicitSavedSearchEvent(defaultParameters.toMap())
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.IMPLICIT_SAVED_SEARCH.rawValue, parameters)
    }
}
