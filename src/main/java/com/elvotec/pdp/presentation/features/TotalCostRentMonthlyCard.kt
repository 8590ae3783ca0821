package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Range

/**
 * The estimated monthly cost card of one bedroom tab: the total and what it is made of. Utilities
 * and parking map a name to its display amount (null: contact for details).
 */
data class TotalCostRentMonthlyCard(
    val total: Range,
    val baseRent: Range?,
    val insurance: String? = null,
    val amenityFee: TotalCostRentAmenitySection = TotalCostRentAmenitySection(),
    val utilities: Map<String, String?>? = null,
    val petPolicies: List<TotalCostRentPetPolicySection> = emptyList(),
    val parking: Map<String, String?>? = null,
)
