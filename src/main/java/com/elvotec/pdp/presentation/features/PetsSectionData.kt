/*
 * Filters pet policies to those with an id, sorts them by id, and derives whether the section
 * shows plus an overall pets status. The status checks NO_PETS first, so it overrides every other
 * policy; otherwise any id from the unknown set gives UNKNOWN, and the rest count as allowed.
 */
package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds

class PetsSectionData(petPolicies: List<PetPolicy>) {

    private val filteredPolicies: List<PetPolicy> =
        filterValidPolicies(petPolicies)

    /**
     * Declared after filteredPolicies because property initializers run in order; swapping them
     * would read an uninitialized list.
     */
    val sortedPetPolicies: List<PetPolicy> =
        filteredPolicies.sortedBy { it.id }
    val showPetsSection: Boolean get() = filteredPolicies.isNotEmpty()

    fun showContentLabel(petPolicy: PetPolicy) = petPolicy.label != null || petPolicy.comment != null

    fun getPetsAllowedStatus(): PetsAllowedStatus = when {
        sortedPetPolicies.any { it.id == PetPolicyIds.NO_PETS } -> PetsAllowedStatus.NOT_ALLOWED
        sortedPetPolicies.any { it.id in UNKNOWN_PET_POLICY_IDS } -> PetsAllowedStatus.UNKNOWN
        else -> PetsAllowedStatus.ALLOWED
    }

    /**
     * Policies without a kind cannot be labelled, so they are left out.
     */
    private fun filterValidPolicies(policies: List<PetPolicy>): List<PetPolicy> = policies.filter { it.id != null }

    private companion object {
        private val UNKNOWN_PET_POLICY_IDS = setOf(
            PetPolicyIds.NO_RESTRICTIONS,
            PetPolicyIds.PETS_ACCEPTED,
            PetPolicyIds.WEIGHT_RESTRICTION,
            PetPolicyIds.BREED_RESTRICTION,
            PetPolicyIds.CALL_FOR_POLICY,
            PetPolicyIds.OTHER,
            PetPolicyIds.UNKNOWN
        )
    }
}
