package com.elvotec.leads.requesttour.presentation

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.RentException
import com.elvotec.leads.base.presentation.RequestATourDay

/**
 * Progress of the tour request submit. A success carries what the one-click lead step needs: the
 * sent form and the similar listings the server returned.
 */
sealed class RequestTourState {
    data object Idle : RequestTourState()

    data object Loading : RequestTourState()

    data class RequestedSuccessfully(
        val leadForm: LeadForm,
        val listing: Listing,
        val similarListings: List<Listing>,
        val requestDates: List<RequestATourDay>,
    ) : RequestTourState()

    data class RequestFailed(val error: Failure<RentException>) : RequestTourState()
}
