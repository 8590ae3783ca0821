/*
 * Stores selected tracking events in local persistence through PersistenceService. Screen views,
 * PDP views, favorite toggles and lead submissions each become one entity stamped by getTimeStamp.
 * Other events, and the parameter and exception hooks, go to the TrackingAdapter defaults. An
 * event whose parameters lack the expected typed value is dropped without error.
 */
package com.elvotec.persistence.trackingadapters

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.domain.persistence.entity.FavoriteListing
import com.elvotec.domain.persistence.entity.LeadSubmission
import com.elvotec.domain.persistence.entity.ScreenView
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.networking.service.trackingadapters.firebase.toFirebaseValue
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

class PersistenceTrackingAdapter(
    private val persistenceService: PersistenceService,
) : TrackingAdapter {

    /**
     * Starts as true, so callers waiting on readiness never block on this adapter.
     */
    override val adapterReadyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * This and the next three overrides only call the interface defaults and add nothing of their
     * own.
     */
    override suspend fun initialize() {
        super.initialize()
    }

    override fun setGlobalParameter(name: TrackingParameterName, value: Any?) {
        super.setGlobalParameter(name, value)
    }

    override suspend fun setUserParameter(name: TrackingParameterName, value: Any?) {
        super.setUserParameter(name, value)
    }

    override fun trackException(e: Throwable) {
        super.trackException(e)
    }

    /**
     * Takes the local wall-clock time and resolves it in the device zone. For example, 12:00 in a
     * UTC+2 zone becomes the instant 10:00 UTC.
     */
    private fun getTimeStamp(): Date {
        val timeStamp = LocalDateTime.now().toEpochMilli()
        return Date(timeStamp)
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        // PDP screens are skipped here because the PDP_VIEW event stores them with the property
        // id. Storing them here as well would add a second row without that id.
        if (screenName == TrackingScreenName.PDP) return

        persistenceService.insertScreenView(
            ScreenView(
                screenName = screenName.rawValue,
                viewedTime = getTimeStamp(),
            )
        )
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        when (event) {
            TrackingEvent.PDP_VIEW -> {
                // A missing map, a missing key or a value that is not a Property returns without
                // saving anything.
                val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return
                persistenceService.insertScreenView(
                    ScreenView(
                        screenName = TrackingScreenName.PDP.rawValue,
                        viewedTime = getTimeStamp(),
                        propertyListingId = property.id,
                    )
                )
            }

            // Both events insert one row, told apart only by the flag, which is true just for
            // FAVORITE.
            TrackingEvent.FAVORITE,
            TrackingEvent.UNFAVORITE -> {
                // These events expect a Listing under PROPERTY. A value of any other type returns
                // without storing a row.
                val property = parameters?.get(TrackingParameterName.PROPERTY) as? Listing ?: return
                persistenceService.insertFavoriteListing(
                    FavoriteListing(
                        eventDate = getTimeStamp(),
                        propertyListingId = property.id,
                        _isFavorite = event == TrackingEvent.FAVORITE
                    )
                )
            }

            TrackingEvent.LEAD_SUBMISSION -> {
                val property = parameters?.get(TrackingParameterName.PROPERTY) as? Property ?: return
                // The parameters map is known to be non-null here because the previous line
                // returned otherwise. A lead row needs both a Property and a TrackingLeadType, and
                // its type is stored in the form produced by toFirebaseValue.
                val leadType = parameters.get(TrackingParameterName.LEAD_TYPE) as? TrackingLeadType ?: return

                persistenceService.insertLeadSubmission(
                    LeadSubmission(
                        eventDate = getTimeStamp(),
                        propertyListingId = property.id,
                        leadType = leadType.toFirebaseValue(),
                    )
                )
            }

            else -> Unit
        }

    }

}

// Local date-times carry no zone; the device zone is the one they were taken in.
private fun LocalDateTime.toEpochMilli(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
