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
 * A click on a listing's contact or media actions (call, e-mail, tour request, 3D tours and
 * videos). The event name comes from the caller, so one builder serves all of them.
 */
class FirebaseClickEvent(
    private val eventName: FirebaseTrackingEventName,
    private val parameters: Map<String, Any?>
) : FirebaseTrackingEvent {
    companion object {
        /**
         * Only PROPERTY is required: these clicks are always about one listing. The screen is
         * optional because a lead CTA can be built without one.
         */
        fun create(
            eventName: FirebaseTrackingEventName,
            defaultParameters: Map<String, Any>,
            parameters: Map<TrackingParameterName, Any>?
        ): FirebaseClickEvent? {
            val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return null
            val eventParameters = defaultParameters.toMutableMap<String, Any?>()
            (parameters[TrackingParameterName.SCREEN] as? TrackingScreenName)?.let { screen ->
                eventParameters["screen_name"] = screen.rawValue
                eventParameters[FirebaseTrackingParameterName.SCREEN.rawValue] = screen.rawValue
            }
            eventParameters.putFirebasePropertyValues(property)
            eventParameters.putOriginatingScreen(parameters)
            eventParameters.putClickType(parameters)
            eventParameters.putClickSubType(parameters)
            (parameters[TrackingParameterName.LEAD_TYPE] as? TrackingLeadType)?.let {
                eventParameters[FirebaseTrackingParameterName.LEAD_TYPE.rawValue] = it.toFirebaseValue()
            }
            (parameters[TrackingParameterName.BREADCRUMB] as? TrackingBreadcrumb)?.let {
                eventParameters[FirebaseTrackingParameterName.BREADCRUMB.rawValue] = it.rawValue
            }
            return FirebaseClickEvent(eventName, eventParameters)
        }
    }

    override fun log(logger: (String, Map<String, Any?>) -> Unit) {
        logger(eventName.rawValue, parameters)
    }
}
