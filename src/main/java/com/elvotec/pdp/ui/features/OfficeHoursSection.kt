/*
 * Renders a collapsible office-hours section with a one-line summary in its header and, when
 * opened, the hours for each day plus an optional phone link. OfficeHoursSection works out a
 * header detail from officeHoursData, and nextOpenDate turns that detail into the header's second
 * line. OfficeHoursContent builds the body from OfficeHourRow rows. Expansion and call handling
 * are left to the caller through callbacks. Three previews feed sample data with different day
 * lists and phone values.
 */
package com.elvotec.pdp.ui.features

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Phone
import com.elvotec.domain.model.Time
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.presentation.features.OfficeHoursData
import com.elvotec.pdp.presentation.features.OfficeHoursHeaderDetails

/**
 * Holds no expansion state of its own: isExpanded and onExpand go to ExpandableSection unchanged,
 * so the section opens or closes only when the caller updates isExpanded in response to onExpand.
 */
@Composable
internal fun OfficeHoursSection(
    officeHoursData: OfficeHoursData,
    phone: Phone,
    onCallClick: (TrackingClickType, TrackingBreadcrumb?) -> Unit,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Kept across recomposition and configuration change; keyed on officeHoursData, so a new
    // officeHoursData passed later refreshes the header detail.
    val headerDetails = rememberSaveable(officeHoursData) {
        // officeHoursHeaderDetail() runs on first composition and again only when the
        // officeHoursData key changes. The state is never reassigned here, so the header summary
        // does not follow the clock while the same data stays in place.
        mutableStateOf(officeHoursData.officeHoursHeaderDetail())
    }

    // The header lambda receives the expanded state from ExpandableSection and passes it to
    // HeaderWithDetail. The body is built from officeHoursData directly, not from the remembered
    // header detail.
    ExpandableSection(
        isExpanded = isExpanded,
        onExpand = onExpand,
        header = { expandedState ->
            HeaderWithDetail(
                lineOne = stringResource(R.string.office_hours),
                lineTwo = nextOpenDate(headerDetails.value),
                expandedState = expandedState,
            )
        },
        modifier = modifier,
        content = {
            OfficeHoursContent(
                officeHoursData = officeHoursData,
                phone = phone,
                onCallClick = onCallClick,
            )
        }
    )
}

@Composable
private fun OfficeHoursContent(officeHoursData: OfficeHoursData, phone: Phone, onCallClick: (TrackingClickType, TrackingBreadcrumb?) -> Unit) {
    // spacedBy puts Spacing.medium between every child, so the gap between two day rows matches
    // the gap above the contact row.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        horizontalAlignment = Alignment.Start
    ) {

        // One row per grouped entry, in the order getGroupedOfficeHours returns them. An entry
        // with a null timeFrame shows the localized closed text instead of being left out.
        officeHoursData.getGroupedOfficeHours().forEach { officeHour ->
            OfficeHourRow(
                day = officeHour.label,
                message = officeHour.timeFrame ?: stringResource(R.string.closed)
            )
        }

        // The contact row is shown only when both the phone text and the phone number are present and not blank
        phone.phoneText
            .takeIf { phoneText ->
                phoneText != null && !phone.phoneNumber.isNullOrBlank() && !phoneText.isBlank()
            }?.let { phoneText ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With SpaceBetween, the label sits at the start and the phone text at the far end
                // of the row.
                SectionSubheaderText(
                    text = stringResource(R.string.contact_us),
                    textAlign = TextAlign.Start
                )
                // Only the phone text takes taps. The callback gets fixed tracking values and no
                // number, so the caller has to supply the number to dial.
                Text(
                    modifier = Modifier.noRippleClickable { onCallClick(TrackingClickType.OFFICE_HOURS, TrackingBreadcrumb.PDP_OFFICE_HOURS) },
                    text = phoneText,
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.rentSubheader3,
                    textAlign = TextAlign.End
                )

            }
        }
    }
}

/**
 * Aligning to the top keeps the day label level with the first line of the message when a long
 * message wraps onto several lines.
 */
@Composable
private fun OfficeHourRow(day: String, message: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        SectionSubheaderText(
            text = day,
            textAlign = TextAlign.Start
        )
        // The message is end-aligned, so wrapped lines stay flush against the right edge, beneath
        // the first line.
        SectionParagraphText(
            text = message,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Maps each header-detail case to a string resource. For ClosedToday the day is lowercased and
 * then capitalized in the current locale, so "MONDAY" becomes "Monday". The span runs from the
 * first slot's open to the last slot's close, so slots 7:30 AM–8:00 AM and 3:00 PM–5:30 PM give
 * 7:30 AM and 5:30 PM. first() and last() need times to be non-empty. A null open or close prints
 * as an empty string.
 */
@SuppressLint("StringFormatInvalid")
@Composable
private fun nextOpenDate(officeHoursHeaderDetails: OfficeHoursHeaderDetails) =
    when (officeHoursHeaderDetails) {
        is OfficeHoursHeaderDetails.OpenToday -> stringResource(
            R.string.feature_office_open_today,
            officeHoursHeaderDetails.time.close.orEmpty()
        )

        is OfficeHoursHeaderDetails.ClosedToday ->
            stringResource(
                R.string.feature_office_open_at,
                officeHoursHeaderDetails.officeHour.day
                    .lowercase()
                    .capitalize(androidx.compose.ui.text.intl.Locale.current),
                officeHoursHeaderDetails.officeHour.times.first().open.orEmpty(),
                officeHoursHeaderDetails.officeHour.times.last().close.orEmpty()
            )

        // Exception is matched as a single object, without is, and shows the call-hours text
        // without any time.
        OfficeHoursHeaderDetails.Exception ->
            stringResource(R.string.call_hours)
    }


/**
 * Monday has two slots and Wednesday appears twice, once with no slots, to show multi-slot days
 * and repeated days. Both phone fields are set, so the contact row appears.
 */
@Preview
@Composable
private fun OfficeHoursSectionPreview() {
    PreviewAppTheme {
        OfficeHoursSection(
            modifier = Modifier,
            officeHoursData = OfficeHoursData(
                listOf(
                    OfficeHour("Monday", listOf(Time("7:30 AM", "8:00 AM", null), Time("3:00 PM", "5:30 PM", null))),
                    OfficeHour("Tuesday", listOf(Time("8:00 AM", "12:00 PM", null))),
                    OfficeHour("Wednesday", emptyList()),
                    OfficeHour("Wednesday", listOf(Time("8:30 AM", "11:30 AM", null), Time("12:00 PM", "5:30 PM", null))),
                    OfficeHour("Thursday", listOf(Time("8:00 AM", "10:00 AM", null))),
                    OfficeHour("Friday", listOf(Time("8:00 AM", "12:00 PM", null))),
                    OfficeHour("Saturday", listOf(Time("10:00 AM", "2:00 PM", null), Time("6:00 PM", "7:00 PM", null))),
                    OfficeHour("Sunday", listOf(Time("8:00 AM", "10:00 AM", null))),
                )
            ),
            phone = Phone("555-010-0199", "555-010-0199"),
            onCallClick = { _, _ -> },
            isExpanded = false,
            onExpand = {},
        )
    }
}

/**
 * Every day has no slots, and both phone fields are blank, so the takeIf check hides the contact
 * row.
 */
@Preview
@Composable
private fun OfficeHoursSectionPreview2() {
    PreviewAppTheme {
        OfficeHoursSection(
            modifier = Modifier,
            officeHoursData = OfficeHoursData(
                listOf(
                    OfficeHour("Wednesday", emptyList()),
                    OfficeHour("Thursday", emptyList()),
                    OfficeHour("Friday", emptyList()),
                    OfficeHour("Saturday", emptyList()),
                    OfficeHour("Sunday", emptyList()),
                )
            ),
            phone = Phone("", ""),
            onCallClick = { _, _ -> },
            isExpanded = false,
            onExpand = {},
        )
    }
}

/**
 * Includes Time values whose only non-null value is the third one, a Thursday with seven mixed
 * slots, and a day with no slots, to show long and unusual entries in the rows.
 */
@Preview
@Composable
private fun OfficeHoursSectionPreviewOther() {
    PreviewAppTheme {
        OfficeHoursSection(
            modifier = Modifier,
            officeHoursData = OfficeHoursData(
                listOf(
                    OfficeHour("Wednesday", listOf(Time(null, null, "preview of long line"))),
                    OfficeHour("Thursday", listOf(Time("11:00 AM", "10:00 PM", null), Time(null, null, "Closed"), Time("4:00 AM", "10:00 PM", null), Time(null, null, "Closed"), Time("4:00 AM", "10:00 PM", null), Time(null, null, "Closed"), Time("4:00 AM", "10:00 PM", null))),
                    OfficeHour("Friday", listOf(Time(null, null, "Open 24 Hours"))),
                    OfficeHour("Saturday", emptyList()),
                    OfficeHour("Sunday", listOf(Time(null, null, "Open 24 Hours"))),
                )
            ),
            phone = Phone("", ""),
            onCallClick = { _, _ -> },
            isExpanded = false,
            onExpand = {},
        )
    }
}
