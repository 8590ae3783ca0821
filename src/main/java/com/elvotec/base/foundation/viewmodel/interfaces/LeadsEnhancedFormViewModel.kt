package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets
import com.elvotec.domain.model.LeadQuestions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * A lead form with the listing's extra questions: which ones to ask, and the answers, which the
 * questions screen writes and the form sends with the lead.
 */
interface LeadsEnhancedFormViewModel {
    val leadQuestions: List<LeadQuestions>
    val questionBeds: MutableStateFlow<List<Beds>>
    val questionOccupants: MutableStateFlow<LeadOccupants?>
    val questionTerms: MutableStateFlow<LeadLeaseTerms?>
    val questionPets: MutableStateFlow<LeadPets?>

    /**
     * Bedrooms take several answers: a tap adds the count, or removes it when already chosen.
     */
    fun onSelectQuestionBeds(beds: Beds) {
        questionBeds.update { if (beds in it) it - beds else it + beds }
    }

    fun onSelectQuestionOccupants(occupants: LeadOccupants?) {
        questionOccupants.value = occupants
    }

    fun onSelectQuestionTerms(terms: LeadLeaseTerms?) {
        questionTerms.value = terms
    }

    fun onSelectQuestionPets(pets: LeadPets?) {
        questionPets.value = pets
    }
}
