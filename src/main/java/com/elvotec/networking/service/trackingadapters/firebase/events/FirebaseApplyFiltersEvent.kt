/*
 * Builds the apply_filters event. create returns null when no parameters come at all. Otherwise it
 * copies the defaults, writes the screen, adds the click type and originating screen, and then
 * adds the refinements as one string from refinementsText. log sends the stored map once under
 * APPLY_FILTERS.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

class FirebaseApplyFiltersEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * The refinements say which filters were applied; they come as one sub type, a list of
         * them or ready-made text, and a list is sent joined with ";". Without parameters there is
         * nothing to report.
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseApplyFiltersEvent? {
            // Only a null map stops the event. An empty map still builds one, carrying the
            // defaults and whatever the helpers add.
            parameters ?: return null
            val eventParameters = defaultParameters.toMutableMap<String, Any?>()
            (parameters[TrackingParameterName.SCREEN] as? TrackingScreenName)?.let { screen ->
                eventParameters["screen_name"] = screen.rawValue
                eventParameters[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            eventParameters.putClickType(parameters)
            eventParameters.putOriginatingScreen(parameters)
            // The key is written only when refinementsText gives a value, so an unusable
            // refinements entry leaves it out rather than sending null.
            refinementsText(parameters[TrackingParameterName.REFINEMENTS])?.let {
                eventParameters[FirebaseTrackingParameterName.REFINEMENTS.rawValue] = it
            }
            return FirebaseApplyFiltersEvent(eventParameters)
        }

        /**
         * For a list of [X, "beds"], where X is a TrackingClickSubType, X gives its Firebase
         * value, "beds" gives its toString, and the two are joined as "<X value>;beds". Null
         * elements are dropped. A list that is empty, or holds only nulls, gives null. So does any
         * other type, such as a number.
         */
        private fun refinementsText(refinements: Any?): String? = when (refinements) {
            is TrackingClickSubType -> refinements.toFirebaseValue()
            is Collection<*> -> refinements
                .mapNotNull { (it as? TrackingClickSubType)?.toFirebaseValue() ?: it?.toString() }
                .takeIf { it.isNotEmpty() }
                ?.joinToString(";")
            is String -> refinements
            else -> null
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        // One event per call, always under APPLY_FILTERS whatever the caller's screen.
        logger(FirebaseTrackingEventName.APPLY_FILTERS.rawValue, parameters)
    }
}
