/*
 * Turns a generic tracking parameter map into the parameter map for a button-click event. The
 * companion create checks the input, copies the defaults, adds click-specific keys and optional
 * extras on top, and wraps the result. Later, log passes the fixed event name and that map to
 * whatever logger the caller supplies. A null result means the click is not reported.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

class FirebaseButtonClickEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * Returns null when the map is missing, or when the click type or screen is absent or of
         * the wrong type, because as? turns a type mismatch into null. Every other input is
         * optional.
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseButtonClickEvent? {
            if (parameters == null) {
                return null
            }
            val clickType = parameters[TrackingParameterName.CLICK_TYPE] as? TrackingClickType
            if (clickType == null) {
                return null
            }
            val screen = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName
            if (screen == null) {
                return null
            }
            // Defaults are copied first, so any click key with the same name overwrites the
            // default value. The screen value is written under both the literal screen_name key
            // and the SCREEN key.
            val clickParameters = defaultParameters.toMutableMap().apply {
                this["screen_name"] = screen.rawValue
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
                this[FirebaseTrackingParameterName.CLICK_TYPE.rawValue] = clickType.toFirebaseValue()
            }
            // Each helper gets the raw input map and writes its own entries into the mutable map
            // built above.
            clickParameters.putClickSubType(parameters)
            clickParameters.putClickText(parameters)
            clickParameters.putOriginatingScreen(parameters)
            val refinements = parameters[TrackingParameterName.REFINEMENTS] as? TrackingClickSubType
            if (refinements != null) {
                clickParameters[FirebaseTrackingParameterName.REFINEMENTS.rawValue] = refinements
            }
            // A PROPERTY entry that is not a Property is skipped silently, so the event is still
            // logged without listing values.
            val property = parameters[TrackingParameterName.PROPERTY] as? Property
            if (property != null) {
                clickParameters.putFirebasePropertyValues(property)
            }
            return FirebaseButtonClickEvent(parameters = clickParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.BUTTON_CLICK.toString(), parameters)
    }
}
