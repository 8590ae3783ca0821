package com.elvotec.leads.base.composable

import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets

/**
 * Answers from the lead questions screen. Bedrooms allow several choices, so each tap passes the
 * value to toggle; the other questions pass the new answer, or null when it was cleared. onFailure
 * returns the request state to idle once a failed submit has been shown.
 */
data class QuestionsActions(
    val onSelectBedrooms: (Beds) -> Unit = {},
    val onSelectOccupants: (LeadOccupants?) -> Unit = {},
    val onSelectTerms: (LeadLeaseTerms?) -> Unit = {},
    val onSelectPets: (LeadPets?) -> Unit = {},
    val onFailure: () -> Unit = {},
)
