/*
 * Adapts a per-date key function to list indices by looking each index up in dates.
 */
package com.elvotec.leads.requesttourV2.ui

import java.time.LocalDate

class DateKeyLambda(
    private val key: (LocalDate) -> Any,
    private val dates: List<LocalDate>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(dates[index])
}
