/*
 * Holds two composable lambdas. The first shows two outlined text fields: an empty one marked as
 * an error with a message, then a filled one. The second shows a date field preset one month
 * ahead. All callbacks are empty, so typed text and picked dates are dropped.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.R
import java.time.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsTextFields {
    @JvmField
    val lambda1204542308: @Composable () -> Unit = @Composable {
        RentOutlinedTextField(
            value = "",
            onValueChanged = {},
            options = RentTextFieldOptions(
                label = "Hint",
                placeholder = "Hint",
                errorMessage = "Error",
            ),
            isError = true,
            singleLine = true
        )
        // The fields and spacer have no wrapping layout, so the caller's layout decides how they
        // are arranged.
        Spacer(Modifier.height(20.dp))
        RentOutlinedTextField(
            value = "Test",
            onValueChanged = {},
            options = RentTextFieldOptions(
                label = "Hint",
                placeholder = "Hint",
            ),
            singleLine = true
        )
    }

    @JvmField
    val lambda650486371: @Composable () -> Unit = @Composable {
        // The date is computed from LocalDate.now() each time this runs, and plusMonths clamps to
        // the month's end, so day 31 of a month becomes the last day of a shorter next month.
        RentFormDateField(
            onValueChanged = {},
            options = RentDateFieldOptions(
                leadingLabel = R.string.move_in_on,
                date = LocalDate.now().plusMonths(1),
                dateFormat = "MMM d, yyyy",
                selectableDates = DatePickerDefaults.AllDates
            )
        )
    }
}
