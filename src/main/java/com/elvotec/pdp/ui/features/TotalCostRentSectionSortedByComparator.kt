package com.elvotec.pdp.ui.features

import kotlin.comparisons.compareValues

/**
 * Orders elements by their Int value.
 */
class TotalCostRentSectionSortedByComparator<T> : Comparator<Any> {
    /**
     * Values truncate to Int first, so 2.9 and 2.1 compare equal.
     */
    override fun compare(a: Any, b: Any): Int =
        compareValues((a as Number).toInt(), (b as Number).toInt())
}
