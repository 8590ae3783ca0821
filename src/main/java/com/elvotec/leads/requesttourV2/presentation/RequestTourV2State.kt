package com.elvotec.leads.requesttourV2.presentation

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.RentException
import com.elvotec.leads.base.presentation.RequestATourDay

/**
 * Progress of the tour request submit. A success carries what the one-click lead step needs: the
 * sent form and the similar listings the server returned.
 */
sealed class RequestTourV2State {
    data object Idle : RequestTourV2State()

    data object RequestingTour : RequestTourV2State()

    data class Success(
        val leadForm: LeadForm,
        val listing: Listing,
        val similarListings: List<Listing>,
        val selectedDay: RequestATourDay?,
    ) : RequestTourV2State()

    data class Error(val error: Failure<RentException>) : RequestTourV2State()
}
