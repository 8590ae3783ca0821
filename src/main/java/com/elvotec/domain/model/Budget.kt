package com.elvotec.domain.model

/**
 * The price range picked in the filters and the options offered for each end. A value of 0 means
 * no limit on that end.
 */
data class Budget(
    val minValue: Int,
    val maxValue: Int,
    val minValues: List<Int> = PRICE_OPTIONS,
    val maxValues: List<Int> = PRICE_OPTIONS,
) {
    /**
     * The budget for the given selection. Minimum options stop below the selected maximum and
     * maximum options start above the selected minimum, so an empty range cannot be picked. A
     * selected value that is not a regular option, for example from a deeplink, is still offered.
     */
    fun getBudget(min: Int, max: Int): Budget = copy(
        minValue = min,
        maxValue = max,
        minValues = (PRICE_OPTIONS + min).filter { it == NO_LIMIT || max == NO_LIMIT || it < max }
            .distinct()
            .sorted(),
        maxValues = (PRICE_OPTIONS + max).filter { it == NO_LIMIT || it > min }
            .distinct()
            .sorted(),
    )

    companion object {
        private const val NO_LIMIT = 0

        // Monthly rents in dollars: $100 steps up to $3,000, $250 steps up to $5,000, then $1,000
        // steps up to $10,000.
        private val PRICE_OPTIONS: List<Int> = listOf(NO_LIMIT) +
            (500..3_000 step 100) +
            (3_250..5_000 step 250) +
            (6_000..10_000 step 1_000)

        val default = Budget(minValue = NO_LIMIT, maxValue = NO_LIMIT)
    }
}
