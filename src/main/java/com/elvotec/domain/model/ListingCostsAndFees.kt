package com.elvotec.domain.model

/**
 * A listing's total cost of renting as given by its partner: the estimated monthly and one-time
 * totals and the details behind them.
 */
data class ListingCostsAndFees(
    val monthlyCost: Cost? = null,
    val oneTimeCost: Cost? = null,
    val disclaimer: String? = null,
    val insurance: InsuranceFeeInfo? = null,
    val includedUtilities: IncludedUtilitiesInfo? = null,
    val tenantPaidUtilities: List<TenantPaidUtilitiesInfo> = emptyList(),
    val parking: List<Parking> = emptyList(),
)
