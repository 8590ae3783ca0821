/*
 * Builds the lead_submit_click event. create needs a Property, a TrackingScreenName and a
 * TrackingLeadType, and returns null if any is missing or of another type. It then copies the
 * defaults, writes the screen and lead type, and adds property values, originating screen, click
 * type and an optional breadcrumb. log sends the stored map once under LEAD_SUBMIT_CLICK.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

/**
 * The tap on a lead form's send button, before the submission is known to succeed; the
 * submission itself is [FirebaseLeadSubmissionEvent].
 */
class FirebaseLeadSubmitClickEvent(
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * PROPERTY, SCREEN and LEAD_TYPE are required, as for the submission, so that the two
         * events can be matched up.
         */
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseLeadSubmitClickEvent? {
            // Each check also fails on a wrong type: as? yields null and the early return follows.
            // For example, a LEAD_TYPE passed as a String produces no event.
            val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return null
            val screen = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName ?: return null
            val leadType = parameters[TrackingParameterName.LEAD_TYPE] as? TrackingLeadType ?: return null
            // The required fields are written onto the fresh copy before the helpers run, so a
            // helper writing the same key would overwrite them.
            val eventParameters = defaultParameters.toMutableMap<String, Any?>().apply {
                this["screen_name"] = screen.rawValue
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
                // The same toFirebaseValue conversion gives lead_type in
                // AppsFlyerLeadSubmissionEvent, so both trackers receive the same text for a lead
                // type.
                this[FirebaseTrackingParameterName.LEAD_TYPE.rawValue] = leadType.toFirebaseValue()
            }
            eventParameters.putFirebasePropertyValues(property)
            eventParameters.putOriginatingScreen(parameters)
            eventParameters.putClickType(parameters)
            (parameters[TrackingParameterName.BREADCRUMB] as? TrackingBreadcrumb)?.let {
                // BREADCRUMB is optional. Only a TrackingBreadcrumb is written, by its rawValue;
                // other types are ignored.
                eventParameters[FirebaseTrackingParameterName.BREADCRUMB.rawValue] = it.rawValue
            }
            return FirebaseLeadSubmitClickEvent(eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        // One event per call. The later submission is a separate event logged elsewhere.
        logger(FirebaseTrackingEventName.LEAD_SUBMIT_CLICK.rawValue, parameters)
    }
}
