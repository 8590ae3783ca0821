package com.elvotec.domain.model

/**
 * How easy it is to get around without a car near a listing.
 */
data class WalkScore(
    val walk: BaseScoreWithDescription?,
    val bike: BaseScoreWithDescription?,
    val transit: BaseScoreWithDescription?,
    val category: Category?,
)
