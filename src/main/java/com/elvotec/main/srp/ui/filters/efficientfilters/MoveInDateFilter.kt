/*
 * Builds a move-in date filter: a bordered field that shows the chosen date or a hint, an "or"
 * label, and an available-now toggle button. The caller owns both values, passes them in, and gets
 * changes back through two callbacks. The field keeps a saveable flag that shows the date picker
 * dialog. Tapping the field resets the picker to the current date and opens it. Confirming turns
 * the picker's UTC-midnight millis back into a LocalDate and reports it. Previews render the
 * empty, dated and available-now states in light and dark mode.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDatePicker
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.extensions.todayOrLaterDates
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.format.char
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format

/**
 * Nothing here clears the date when available-now is switched on, or the reverse, so both can show
 * as set at once.
 */
@Composable
fun ColumnScope.MoveInDateFilter(
    moveInDate: LocalDate?,
    availableNow: Boolean,
    onMoveInDateChanged: (LocalDate) -> Unit,
    onAvailableNowChanged: (Boolean) -> Unit
) {
    Filter(title = stringResource(R.string.filter_move_in_date_header)) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.smallMedium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MoveInDatePickerField(
                date = moveInDate,
                onDateSelected = onMoveInDateChanged
            )
            Text(
                text = stringResource(R.string.filter_move_in_date_or),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody2,
            )
            // The lambda is keyed on availableNow so it always sends the negation of the current
            // value; with availableNow false a tap sends true. Without that key the remembered
            // lambda would keep the first value and send the same result on every tap.
            RentSelectableButton(
                selected = availableNow,
                text = stringResource(R.string.available_now),
                maxWidth = Dp.Unspecified,
                onSelect = remember(onAvailableNowChanged, availableNow) {
                    { onAvailableNowChanged(!availableNow) }
                },
            )
        }
    }
}


@Composable
fun MoveInDatePickerField(
    date: LocalDate?,
    onDateSelected: (LocalDate) -> Unit
) {
    // The Material date picker works in UTC-midnight millis, so 2024-10-12 becomes the millis of
    // 2024-10-12T00:00Z. A null date yields null, and the picker opens with nothing selected.
    val initialMillis = date?.atStartOfDayIn(TimeZone.UTC)?.toEpochMilliseconds()
    // The initial selection is only read when the state is first created, so a later change to
    // date reaches the picker only through the reset in the click handler.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialMillis,
        selectableDates = todayOrLaterDates
    )

    // rememberSaveable keeps the dialog open across configuration changes such as rotation.
    val showDatePicker = rememberSaveable { mutableStateOf(false) }
    val dismiss = remember(showDatePicker) { { showDatePicker.value = false } }
    // The selection is read before the dialog is hidden. If nothing was picked, the dialog just
    // closes and onDateSelected is not called.
    val confirm = remember(datePickerState, showDatePicker, onDateSelected) {
        {
            val millis = datePickerState.selectedDateMillis
            showDatePicker.value = false

            if (millis != null) {
                // Reading the millis back in UTC reverses the UTC start-of-day conversion, so a
                // date round-trips unchanged. Using a local zone west of UTC would turn Oct 12
                // into Oct 11.
                val picked = Instant
                    .fromEpochMilliseconds(millis)
                    .toLocalDateTime(TimeZone.UTC)
                    .date
                onDateSelected(picked)
            }
        }
    }

    val modifier = Modifier
        .fillMaxWidth()
        .border(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline,
            shape = RoundedCornerShape(4.dp)
        )
        .height(50.dp)
        .padding(
            horizontal = Spacing.smallMedium,
            vertical = Spacing.small
        )
    Row(
        modifier = modifier.clickable(
            onClick = remember(datePickerState, date, showDatePicker) {
                {
                    // Each opening restores the externally supplied date, so an unconfirmed pick
                    // from a cancelled session does not reappear. date is in the remember key so
                    // this lambda captures the current initialMillis.
                    datePickerState.selectedDateMillis = initialMillis
                    showDatePicker.value = true
                }
            }
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody2,
            text = if (date == null) {
                stringResource(R.string.filter_move_in_date_hint)
            } else {
                // This always uses English month abbreviations whatever the device locale, and
                // dayOfMonth pads to two digits by default. LocalDate(2024, 10, 5) prints "Oct 05,
                // 2024".
                date.format(
                    LocalDate.Format {
                        monthName(MonthNames.ENGLISH_ABBREVIATED)
                        char(' ')
                        dayOfMonth()
                        chars(", ")
                        year()
                    }
                )
            }
        )
        // A null contentDescription leaves the icon out of accessibility announcements; the text
        // beside it carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_calendar_alt),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.tertiary
        )
    }
    // The dialog sits outside the Row and is driven only by showDatePicker. Both confirm and
    // dismiss reset that flag, so either action closes it.
    RentDatePicker(
        showDialog = showDatePicker.value,
        datePickerState = datePickerState,
        onConfirm = confirm,
        onCancel = dismiss,
    )
}

@Preview(
    name = "MoveInDateFilter Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true
)
@Preview(
    name = "MoveInDateFilter Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true
)
@Composable
private fun MoveInDateFilterPreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkThemeState: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkThemeState) {
        // The Column supplies the ColumnScope receiver that MoveInDateFilter needs.
        Column {
            MoveInDateFilter(
                moveInDate = null,
                availableNow = false,
                onMoveInDateChanged = {},
                onAvailableNowChanged = {},
            )
        }
    }
}

@Preview(
    name = "MoveInDateFilter with date Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true
)
@Preview(
    name = "MoveInDateFilter with date Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true
)
@Composable
private fun MoveInDateFilterWithDatePreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkThemeState: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkThemeState) {
        Column {
            // With this date the field renders "Oct 12, 2024" instead of the hint.
            MoveInDateFilter(
                moveInDate = LocalDate(2024, 10, 12),
                availableNow = false,
                onMoveInDateChanged = {},
                onAvailableNowChanged = {},
            )
        }
    }
}

@Preview(
    name = "MoveInDateFilter AvailableNow Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true
)
@Preview(
    name = "MoveInDateFilter AvailableNow Preview",
    group = "preview",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true
)
@Composable
private fun MoveInDateFilterAvailableNowPreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkThemeState: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkThemeState) {
        Column {
            // Both a date and available-now are set here, and the two render together because this
            // filter enforces no exclusivity between them.
            MoveInDateFilter(
                moveInDate = LocalDate(2024, 10, 12),
                availableNow = true,
                onMoveInDateChanged = {},
                onAvailableNowChanged = {},
            )
        }
    }
}
