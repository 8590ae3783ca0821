/*
 * Shows a tour-request step where the user picks one time slot for each offered day, with a
 * continue button and a cancel path. The days come in through availableDays, which drives a lazy
 * list of rows with three checkboxes each. Every checkbox toggle reports a slot, or null when it
 * is unchecked, together with the row's index through onTimeSlotSelected. The screen collects
 * datesSelectionState on its own to decide whether continue is enabled and whether to show a limit
 * message. Both the system back gesture and the cancel action call navBarNavigation.onCancel.
 */
package com.elvotec.leads.requesttour.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.RentCheckBox
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.leads.base.composable.ToursScaffold
import com.elvotec.leads.base.presentation.RequestATourDay
import com.elvotec.leads.base.presentation.RequestATourTimeSlot
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.DateSelectionState

import java.time.LocalDate
import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun RequestTourDateTimeScreen(
    listingName: String,
    title: String,
    availableDays: SnapshotStateList<RequestATourDay>,
    datesSelectionState: StateFlow<DateSelectionState>,
    onTimeSlotSelected: (RequestATourTimeSlot?, Int) -> Unit,
    navBarNavigation: LeadsNavBarActions
) {
    // This scope is tied to the composition, so any snackbar work launched through it is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Collection pauses while the lifecycle is below STARTED. Each new state recomposes the bottom
    // bar, which runs nextEnabled again.
    val selectionState by datesSelectionState.collectAsStateWithLifecycle()

    ToursScaffold(
        title = title,
        subtitle = listingName,
        onCancel = navBarNavigation.onCancel,
        bottomBarContent = { snackBarHost ->
            ButtonPanel {
                // The enabled flag is computed during composition, and the snackbar calls inside
                // nextEnabled run with it each time the bottom bar recomposes.
                RentLeadButton(
                    enabled = nextEnabled(selectionState, snackBarHost, scope),
                    modifier = Modifier.padding(vertical = 16.dp).navigationBarsPadding(),
                    onClick = navBarNavigation.onNext
                ) {
                    Text(stringResource(R.string.continue_text))
                }
            }
        },
    ) { innerPadding ->
        BackHandler(enabled = true, onBack = navBarNavigation.onCancel)
        MainContent(
            paddings = innerPadding,
            availableDays = availableDays,
            onTimeSlotSelected = onTimeSlotSelected
        )
    }
}

@Composable
private fun nextEnabled(
    selectionState: DateSelectionState,
    snackBarHost: SnackbarHostState,
    scope: CoroutineScope
): Boolean {
    var isEnabled = false

    when (selectionState) {
        is DateSelectionState.Idle -> isEnabled = false
        is DateSelectionState.Valid -> {
            isEnabled = true
            showRentSnackBar(false, snackBarHost, scope)
        }

        is DateSelectionState.OutOfRange -> {
            val message = stringResource(R.string.up_to_3_options)
            isEnabled = false
            showRentSnackBar(true, snackBarHost, scope, message)
        }
    }
    return isEnabled
}

@Composable
private fun MainContent(
    paddings: PaddingValues,
    availableDays: SnapshotStateList<RequestATourDay>,
    onTimeSlotSelected: (RequestATourTimeSlot?, Int) -> Unit
) {
    val scrollState = rememberLazyListState()
    // Only the top and bottom of the scaffold's inner padding are applied. The horizontal insets
    // are replaced by a fixed 24dp on each side.
    LazyColumn(
        modifier = Modifier
            .padding(
                top = paddings.calculateTopPadding(),
                bottom = paddings.calculateBottomPadding(),
                start = 24.dp,
                end = 24.dp
            )
            .fillMaxSize(),
        state = scrollState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            BannerAfterTable(
                modifier = Modifier,
                text = stringResource(R.string.request_a_tour_select_days_and_times),
                isError = false,
                isOutlined = true,
                shape = RoundedCornerShape(8.dp)
            )
        }

        // The index passed upward is the row's position in availableDays, so the receiver has to
        // resolve it against that same list order. Keying remember on the callback and the index
        // keeps each row's lambda stable across recompositions.
        itemsIndexed(items = availableDays) { index, day ->
            val timeSlotChanged = remember(onTimeSlotSelected, index) {
                { timeSlot: RequestATourTimeSlot? -> onTimeSlotSelected(timeSlot, index) }
            }
            TourDaySection(day, index, timeSlotChanged)
        }
    }
}

@Composable
private fun TourDaySection(
    day: RequestATourDay,
    index: Int,
    timeSlotChanged: (RequestATourTimeSlot?) -> Unit
) {
    // The pattern gives the full weekday name, the full month name and the day number without
    // padding.
    val dayText = day.date.format("EEEE, MMMM d")
    // Only the first row is checked for the tomorrow prefix. Later rows never get it, even if
    // their date is tomorrow.
    val text = if (index == 0) {
        day.date.nextDayText(dayText)
    } else {
        dayText
    }

    Column(modifier = Modifier.fillMaxWidth().padding(top = 32.dp),) {
        Text(
            text = text,
            style = MaterialTheme.typography.rentH7,
            color = MaterialTheme.colorScheme.onSurface
        )
        TimeSlotsSection(day, timeSlotChanged)
        RentDivider(modifier = Modifier.padding(top = 32.dp))
    }
}

@Composable
private fun TimeSlotsSection(
    day: RequestATourDay,
    timeSlotChanged: (RequestATourTimeSlot?) -> Unit
) {
    // Any time and Morning are stacked in the left column, and Afternoon sits alone on the right,
    // 64dp away.
    Row(
        modifier = Modifier.padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(64.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each box is checked by comparing it with the day's single timeSlot, so at most one
            // of the three boxes shows as checked per day.
            TimeSlot(
                slot = RequestATourTimeSlot.ANY_TIME,
                isChecked = day.timeSlot == RequestATourTimeSlot.ANY_TIME,
                onTimeSlotSelected = timeSlotChanged
            )
            TimeSlot(
                slot = RequestATourTimeSlot.MORNING,
                isChecked = day.timeSlot == RequestATourTimeSlot.MORNING,
                onTimeSlotSelected = timeSlotChanged
            )
        }
        TimeSlot(
            slot = RequestATourTimeSlot.AFTERNOON,
            isChecked = day.timeSlot == RequestATourTimeSlot.AFTERNOON,
            onTimeSlotSelected = timeSlotChanged
        )
    }
}


@Composable
private fun TimeSlot(
    slot: RequestATourTimeSlot,
    isChecked: Boolean,
    onTimeSlotSelected: (RequestATourTimeSlot?) -> Unit
) {
    val content = stringResource(slot.displayTextRes)

    // Checking a box sends its own slot. Unchecking it sends null, which the receiver gets as a
    // cleared choice for that day. Checking a second box sends the new slot directly, without a
    // null first.
    val onCheckedChange = remember(onTimeSlotSelected, slot) {
        { checked: Boolean ->
            val timeSlot = if (checked) slot else null
            onTimeSlotSelected(timeSlot)
        }
    }
    RentCheckBox(
        label = content,
        checked = isChecked,
        onValueChange = onCheckedChange,
    )
}

/**
 * Compares only the date part of the receiver with today's date plus one day. For example, if the
 * first offered day is the day after today, the result is the tomorrow string, a comma, then
 * dayText. Otherwise dayText is returned unchanged.
 */
@Composable
private fun LocalDateTime.nextDayText(dayText: String): String {
    // LocalDate.now() uses the system default clock and zone and is read on each recomposition, so
    // the prefix only updates after midnight when the row recomposes.
    val tomorrow = LocalDate.now().plusDays(1)
    val isTomorrow = toLocalDate() == tomorrow
    val text = if (isTomorrow) {
        "${stringResource(R.string.tomorrow)}, $dayText"
    } else {
        dayText
    }
    return text
}
