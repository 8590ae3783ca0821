/*
 * Keeps, in local storage, the highest-weighted cohort reached so far, based on screens viewed and
 * leads submitted. Each trigger maps to a candidate Cohort. checkCohort reads the stored cohort
 * and writes the candidate only when its weight is strictly higher, so the stored cohort never
 * moves to a lower weight. Tour requests choose their candidate from the stored cohort before that
 * check is made.
 */
package com.elvotec.networking.service.trackingadapters.cohort

import com.elvotec.domain.model.Cohort
import com.elvotec.domain.model.weight
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber

class CohortTrackingAdapter(
    private val localStorageService: LocalStorageService
) : TrackingAdapter {

    /**
     * Ready from the start, since this adapter has no initialize step.
     */
    override val adapterReadyStateFlow = MutableStateFlow(true)

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        when (screenName) {
            TrackingScreenName.SRP_LIST,
            TrackingScreenName.SRP_MAP ->
                checkCohort(Cohort.SRP)

            TrackingScreenName.PDP ->
                checkCohort(Cohort.PDP)

            else -> {}
        }
    }

    override suspend fun trackEvent(event: TrackingEvent, parameters: Map<TrackingParameterName, Any>?) {
        when (event) {
            TrackingEvent.LEAD_SUBMISSION -> {
                // Null parameters, a missing lead type or a value that is not a TrackingLeadType
                // all end the call with no change.
                val leadType = parameters?.get(TrackingParameterName.LEAD_TYPE) as? TrackingLeadType ?: return
                when (leadType) {
                    TrackingLeadType.EMAIL -> checkCohort(Cohort.EMAIL)
                    TrackingLeadType.PHONE -> checkCohort(Cohort.PHONE)
                    TrackingLeadType.REQUEST_TOUR -> requestTourCohort()
                    else -> {}
                }
            }
            else -> {}
        }
    }

    private fun getCohort(): Flow<Cohort> {
        return localStorageService.cohort
    }

    // Saves the cohort only when it outweighs the stored one
    internal suspend fun checkCohort(cohort: Cohort) {
        // first() takes the current stored value; when the weights are equal the stored cohort is
        // kept, so repeating the same trigger writes nothing.
        val savedCohort = getCohort().first()
        if (savedCohort.weight() >= cohort.weight()) return

        localStorageService.setCohort(cohort)
        Timber.d("New cohort saved: $cohort")
    }

    private suspend fun requestTourCohort() {
        // a further tour request after the first one moves to the multiple request tour cohort

        val savedCohort = getCohort().first()
        // For example, a stored ONE_REQUEST_TOUR gives MULTIPLE_REQUEST_TOUR, and any other stored
        // cohort gives ONE_REQUEST_TOUR. The candidate still goes through the weight check, so it
        // is saved only if it outweighs the stored cohort.
        val cohortToBeSet = if (savedCohort == Cohort.ONE_REQUEST_TOUR) {
            Cohort.MULTIPLE_REQUEST_TOUR
        } else {
            Cohort.ONE_REQUEST_TOUR
        }

        checkCohort(cohortToBeSet)
    }
}
