/*
 * Draws the lazy-list item at an index as a DateCard, marked selected when its date equals
 * selectedDate, with the select callback passed straight through.
 */
package com.elvotec.leads.requesttourV2.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import java.time.LocalDate

class DateItemContent(
    private val dates: List<LocalDate>,
    private val selectedDate: LocalDate,
    private val onDateSelect: (LocalDate) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must be below dates.size or this lookup throws.
        val date = dates[index]
        // Group keyed by epoch day so each card keeps its identity
        key(date.toEpochDay()) {
            DateCard(date, date == selectedDate, onDateSelect)
        }
    }
}
