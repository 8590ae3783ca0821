package com.elvotec.pdp.presentation.features

/**
 * The two cost cards of one bedroom tab of the total cost of rent section.
 */
data class TotalCostRentInfo(
    val monthly: TotalCostRentMonthlyCard?,
    val oneTime: TotalCostRentOneTimeCard?,
)
