package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Range

/**
 * The estimated one-time fees card of one bedroom tab: the total and the fees and pet deposits
 * behind it. A null fee shows "contact for details".
 */
data class TotalCostRentOneTimeCard(
    val total: Range,
    val applicationFee: Range?,
    val securityDeposit: Range?,
    val adminFee: Range?,
    val brokerFee: Int? = null,
    val petPolicies: List<TotalCostRentPetPolicySection> = emptyList(),
)
