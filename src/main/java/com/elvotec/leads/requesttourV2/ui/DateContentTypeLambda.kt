/*
 * Adapts a per-date content-type function to list indices by looking each index up in dates.
 */
package com.elvotec.leads.requesttourV2.ui

import java.time.LocalDate

class DateContentTypeLambda(
    private val contentType: (LocalDate) -> Any?,
    private val dates: List<LocalDate>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(dates[index])
}
