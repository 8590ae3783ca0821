/*
 * Forwards property views and lead submissions to the Zutron activity service, keyed by the id of
 * the Property found in the parameters. Events with no parameters, or with no Property under
 * PROPERTY, are dropped silently. Lead submissions are split by lead type: phone leads are sent as
 * calls, tour requests and email leads as emails, and other types send nothing.
 */
package com.elvotec.networking.service.trackingadapters.zutron

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingEvent.LEAD_SUBMISSION
import com.elvotec.domain.service.TrackingEvent.PDP_VIEW
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingLeadType.EMAIL
import com.elvotec.domain.service.TrackingLeadType.PHONE
import com.elvotec.domain.service.TrackingLeadType.REQUEST_TOUR
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingParameterName.LEAD_TYPE
import com.elvotec.domain.service.TrackingParameterName.PROPERTY
import com.elvotec.domain.service.ZutronActivityService
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

internal class ZutronTrackingAdapter(
    private val service: ZutronActivityService,
) : TrackingAdapter {

    /**
     * Starts true and is never changed here, so readiness never blocks event delivery.
     */
    override val adapterReadyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override suspend fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>?
    ) {
        if (parameters == null) {
            return
        }
        // The safe cast turns a missing or non-Property value into null, and the return then ends
        // the call without sending anything.
        val listingId = (parameters[PROPERTY] as? Property)?.id ?: return
        Timber.tag("ZutronTrackingAdapter").run {
            when (event) {
                PDP_VIEW -> {
                    d("Logging pdp view property id = $listingId")
                    service.sendViewed(listingId)
                }
                LEAD_SUBMISSION -> {
                    // A missing or wrongly typed LEAD_TYPE casts to null and reaches the else
                    // branch.
                    when (parameters[LEAD_TYPE] as? TrackingLeadType) {
                        PHONE -> {
                            d("Logging phone call property id = $listingId")
                            service.sendCalled(listingId)
                        }
                        REQUEST_TOUR, EMAIL -> {
                            d("Logging lead submission property id = $listingId")
                            service.sendEmailed(listingId)
                        }
                        else -> {
                            /* no-op */
                        }
                    }
                }
                else -> {
                    /* no-op */
                }
            }
        }
    }
}
