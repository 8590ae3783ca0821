package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Cost

/**
 * A card of the cost calculator (monthly, one-time or as-used costs): its fees grouped as the card
 * shows them and the estimated total, if the listing gives one.
 */
data class TCRCalculatorCard(
    val name: String?,
    val requiredFees: List<TCRCalculatorFee> = emptyList(),
    val optionalFees: List<TCRCalculatorFee> = emptyList(),
    val ungroupedFees: List<TCRCalculatorFee> = emptyList(),
    val cost: Cost? = null,
) {
    fun isNotEmpty(): Boolean =
        cost != null || requiredFees.isNotEmpty() || optionalFees.isNotEmpty() || ungroupedFees.isNotEmpty()
}
