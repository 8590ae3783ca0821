/*
 * Builds the parameter map for a lead submission and decides whether the same lead is also
 * reported as a purchase. create requires a property, a screen and a lead type. It merges them
 * with the defaults and the optional identifiers, then records three flags taken from the property
 * and the input. log always emits the lead-submission event and, depending on those flags, a
 * second event that carries the identical map.
 */
package com.elvotec.networking.service.trackingadapters.firebase.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.model.isCore
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEvent
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingEventName
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingParameterName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

/**
 * The three flags are read only by log to choose whether the purchase event fires. Because this is
 * a data class, equality compares the map and all three flags.
 */
data class FirebaseLeadSubmissionEvent(
    private val parameters: Map<String, Any?>,
    private val isCore: Boolean,
    private val cplEligible: Boolean,
    private val leadSent: Boolean
) : FirebaseTrackingEvent {
    companion object {
        fun create(
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseLeadSubmissionEvent? {
            if (parameters == null) {
                return null
            }
            val property = parameters[TrackingParameterName.PROPERTY] as? Property
            if (property == null) {
                return null
            }
            val screen = parameters[TrackingParameterName.SCREEN] as? TrackingScreenName
            if (screen == null) {
                return null
            }
            val leadType = parameters[TrackingParameterName.LEAD_TYPE] as? TrackingLeadType
            if (leadType == null) {
                return null
            }
            val advertisingId = parameters[TrackingParameterName.ADVERTISING_ID] as? String
            val appsFlyerId = parameters[TrackingParameterName.APPSFLYER_ID] as? String
            // A missing LEAD_SENT entry, or one that is not a Boolean, counts as false, which
            // keeps the purchase event possible.
            val leadSent = parameters[TrackingParameterName.LEAD_SENT] as? Boolean ?: false
            val breadcrumb = parameters[TrackingParameterName.BREADCRUMB] as? TrackingBreadcrumb
            // Defaults are copied first, so the screen, lead type and later keys overwrite any
            // default with the same name.
            val eventParameters = defaultParameters.toMutableMap().apply {
                this["screen_name"] = screen.rawValue
                this[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
                this[FirebaseTrackingParameterName.LEAD_TYPE.rawValue] = leadType.toFirebaseValue()
            }
            eventParameters.putFirebasePropertyValues(property)
            eventParameters.putOriginatingScreen(parameters)
            if (advertisingId != null) {
                eventParameters[FirebaseTrackingParameterName.ADVERTISING_ID.rawValue] = advertisingId
            }
            if (appsFlyerId != null) {
                eventParameters[FirebaseTrackingParameterName.APPSFLYER_ID.rawValue] = appsFlyerId
            }
            if (breadcrumb != null) {
                eventParameters[FirebaseTrackingParameterName.BREADCRUMB.rawValue] = breadcrumb.rawValue
            }
            // When nvrpl is present it becomes the value entry as a Double; an integer nvrpl of
            // 25, for example, gives value 25.0. Currency is set to USD regardless, replacing any
            // default under that key.
            val nvrpl = property.nvrpl
            if (nvrpl != null) {
                eventParameters["value"] = nvrpl.toDouble()
            }
            eventParameters["currency"] = "USD"
            return FirebaseLeadSubmissionEvent(
                parameters = eventParameters,
                isCore = property.isCore(),
                cplEligible = property.cplEligible,
                leadSent = leadSent
            )
        }
    }

    /**
     * Both logger calls reuse the same map, so the purchase carries every lead parameter,
     * including value and currency.
     */
    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(FirebaseTrackingEventName.LEAD_SUBMISSION.rawValue, parameters)
        // Core, CPL-eligible leads that were not already sent are also reported as a purchase
        if (isCore && !leadSent && cplEligible) {
            logger("purchase", parameters)
        }
    }
}
