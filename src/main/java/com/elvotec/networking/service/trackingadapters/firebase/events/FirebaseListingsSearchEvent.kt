/*
 * Builds the listing_search event. create needs SCREEN as a TrackingScreenName and returns null
 * otherwise. It then copies the defaults, writes the screen, adds originating screen and click
 * type, the result count as a number, and the refinements as text. log sends the map once under
 * LISTING_SEARCH.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName

class FirebaseListingsSearchEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * A search needs the screen it ran on; VALUE, when given, is the number of results and
         * keeps its numeric type (the adapter sends only VALUE as a number).
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseListingsSearchEvent? {
            // A null parameters map also ends here, since the safe call yields null.
            val screen = parameters?.get(TrackingParameterName.SCREEN) as? TrackingScreenName ?: return null
            val eventParameters = defaultParameters.toMutableMap<String, Any?>().apply {
                this["screen_name"] = screen.rawValue
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            eventParameters.putOriginatingScreen(parameters)
            eventParameters.putClickType(parameters)
            (parameters[TrackingParameterName.VALUE] as? Number)?.let {
                eventParameters[FirebaseTrackingParameterName.VALUE.rawValue] = it
            }
            parameters[TrackingParameterName.REFINEMENTS]?.let {
                // Unlike the apply-filters event, any non-null value is just converted with
                // toString. A List therefore arrives in Kotlin's "[a, b]" form, not joined with
                // ";".
                eventParameters[FirebaseTrackingParameterName.REFINEMENTS.rawValue] = it.toString()
            }
            return FirebaseListingsSearchEvent(eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.LISTING_SEARCH.rawValue, parameters)
    }
}
