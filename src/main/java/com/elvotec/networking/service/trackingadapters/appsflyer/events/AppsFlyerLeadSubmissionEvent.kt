package com.elvotec.networking.service.trackingadapters.appsflyer.events

import com.elvotec.domain.model.Property
import com.elvotec.domain.model.isCore
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.networking.service.trackingadapters.appsflyer.AppFlyerTrackingEvent
import com.elvotec.networking.service.trackingadapters.appsflyer.AppsFlyerEventNames
import com.elvotec.networking.service.trackingadapters.appsflyer.AppsFlyerParameterNames
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue

/**
 * A sent lead. Like the Firebase lead event, a lead on a core, CPL-eligible listing that was not
 * already counted this month is also reported as AppsFlyer's standard purchase, with the
 * listing's revenue, so campaigns can be optimised on it.
 */
class AppsFlyerLeadSubmissionEvent(
    private val parameters: Map<String, Any>,
    private val isPurchase: Boolean,
) : AppFlyerTrackingEvent {

    companion object {
        /**
         * PROPERTY and LEAD_TYPE are required; without them the lead cannot be attributed and
         * nothing is sent.
         */
        fun create(parameters: Map<TrackingParameterName, Any>?): AppsFlyerLeadSubmissionEvent? {
            val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return null
            val leadType = parameters[TrackingParameterName.LEAD_TYPE] as? TrackingLeadType ?: return null
            val leadSent = parameters[TrackingParameterName.LEAD_SENT] as? Boolean ?: false

            val eventParameters = buildMap<String, Any> {
                put(AppsFlyerParameterNames.INVENTORY_ID.rawValue, property.id)
                property.listingTier?.let { put(AppsFlyerParameterNames.INVENTORY_TIER.rawValue, it) }
                property.tplSource?.let { put(AppsFlyerParameterNames.INVENTORY_SOURCE.rawValue, it) }
                put(AppsFlyerParameterNames.LEAD_TYPE.rawValue, leadType.toFirebaseValue())
                property.nvrpl?.let { put(AppsFlyerParameterNames.REVENUE.rawValue, it) }
                put(AppsFlyerParameterNames.CURRENCY.rawValue, "USD")
            }
            return AppsFlyerLeadSubmissionEvent(
                parameters = eventParameters,
                isPurchase = property.isCore() && property.cplEligible && !leadSent,
            )
        }
    }

    override fun log(logger: (String, Map<String, Any>) -> Unit) {
        logger(AppsFlyerEventNames.LEAD_SUBMISSION.rawValue, parameters)
        if (isPurchase) {
            logger("af_purchase", parameters)
        }
    }
}
