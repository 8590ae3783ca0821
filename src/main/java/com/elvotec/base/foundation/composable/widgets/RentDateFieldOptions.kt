/*
 * Bundles a field's label string resource, current date, format pattern and pickable-date filter,
 * which allows every date by default.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.StringRes
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.SelectableDates
import java.time.LocalDate

data class RentDateFieldOptions(
    @StringRes val leadingLabel: Int,
    val date: LocalDate,
    val dateFormat: String,
    val selectableDates: SelectableDates = DatePickerDefaults.AllDates,
)
