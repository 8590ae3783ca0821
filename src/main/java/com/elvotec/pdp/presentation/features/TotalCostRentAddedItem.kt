package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Range

/**
 * One priced item added to the rent: either a range ("$50 - $75") or a single amount.
 */
data class TotalCostRentAddedItem(
    val range: Range? = null,
    val min: Double? = null,
)
