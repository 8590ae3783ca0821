/*
 * Builds the Firebase event for a sign-in, sign-out or sign-up. create never returns null: it
 * copies the default parameters, adds the screen, the identity type and what putOriginatingScreen
 * contributes, and stores the map. log then hands that map to the logger under the event name the
 * caller passed to create.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

/**
 * Sign-in, sign-out and sign-up; the caller picks the event name.
 */
class FirebaseAccountEvent(
    private val eventName: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * Always built: an account change is worth reporting even without details. The identity
         * type arrives either as a UserAccountType or already as its text ("email").
         */
        fun create(
            eventName: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseAccountEvent {
            // Copying into a new mutable map leaves the caller's defaults untouched, and any key
            // set below replaces a default of the same name.
            val eventParameters = defaultParameters.toMutableMap<String, Any?>()
            (parameters?.get(TrackingParameterName.SCREEN) as? TrackingScreenName)?.let { screen ->
                eventParameters["screen_name"] = screen.rawValue
                // The screen goes under both the literal "screen_name" key and the SCREEN
                // parameter name, with the same raw value. If SCREEN is missing or is not a
                // TrackingScreenName, neither key is set.
                eventParameters[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            // A UserAccountType is converted by toFirebaseValue and a String is used as it is. Any
            // other value, or none, gives null, and then the identity key is left unset.
            when (val identityType = parameters?.get(TrackingParameterName.IDENTITY_TYPE)) {
                is UserAccountType -> identityType.toFirebaseValue()
                is String -> identityType
                else -> null
            }?.let { eventParameters[FirebaseTrackingParameterName.IDENTITY_TYPE.rawValue] = it }
            // Skipped when parameters is null, since there is nothing to read.
            parameters?.let { eventParameters.putOriginatingScreen(it) }
            return FirebaseAccountEvent(eventName, eventParameters)
        }
    }

    /**
     * Sends exactly one event, named by the rawValue of the name given to create.
     */
    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(eventName.rawValue, parameters)
    }
}
