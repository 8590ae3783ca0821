/*
 * Models a contact request as exactly one of four states.
 */
package com.elvotec.leads.email.presentation

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing

sealed class ContactPropertyState {
    data object Idle : ContactPropertyState()
    data object Loading : ContactPropertyState()
    /**
     * Carries the lead form together with a list of similar listings.
     */
    data class Success(
        val leadForm: LeadForm,
        val similarListings: List<Listing>
    ) : ContactPropertyState()

    data class Error(val throwable: Throwable) : ContactPropertyState()
}
