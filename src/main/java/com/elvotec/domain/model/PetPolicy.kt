package com.elvotec.domain.model

/**
 * One pet policy of a listing. [initialFee] is display text that may hold a range, such as
 * "$250 - $300"; [additionalRent] is the monthly pet rent and [weightRestriction] is in pounds.
 */
data class PetPolicy(
    val id: PetPolicyIds? = null,
    val label: String? = null,
    val comment: String? = null,
    val maximumPets: Int? = null,
    val weightRestriction: Int? = null,
    val deposit: Int? = null,
    val initialFee: String? = null,
    val additionalRent: Double? = null,
    val hasPetCare: Boolean? = null,
)
