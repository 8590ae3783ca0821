/*
 * Renders the result of a tour request by collecting RequestTourState and, only in the
 * RequestedSuccessfully state, showing a list of similar listings whose header is built by
 * RequestedSuccessfullyActions from the navigation actions and that state. SuccessHeader and
 * NextSteps are standalone sections. NextSteps nests a property summary, and its office-hours
 * block comes from officeHoursMap. That function reduces the chosen tour days to distinct weekdays
 * and looks each one up in OfficeHoursData.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBar
import com.elvotec.base.foundation.composable.features.VerticalSimilarProperties
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.ComponentColor
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH3
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.base.presentation.RequestATourDay
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.RequestTourState
import com.elvotec.pdp.presentation.features.OfficeHoursData

import kotlinx.coroutines.flow.StateFlow

/**
 * The state is collected inside the Scaffold content with collectAsStateWithLifecycle, so
 * collection follows the lifecycle. The app bar with its actions is shown whatever the state is.
 */
@Composable
fun RequestTourResultScreen(
    requestTourState: StateFlow<RequestTourState>,
    navBarNavigation: LeadsNavBarActions
) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTag = "request_tour_result_screen" },
        scaffoldState = rememberScaffoldState(),
        topBar = { RentAppBar(trailing = { AppBarActions(navBarNavigation) }) },
        backgroundColor = SystemColor.surface
    ) { innerPadding ->
        val state = requestTourState.collectAsStateWithLifecycle().value
        // For any state other than RequestedSuccessfully, the body stays empty under the app bar.
        // The smart cast is what lets the block below read similarListings and listing.
        if (state is RequestTourState.RequestedSuccessfully) {
            // Only the top of innerPadding is used, so the list starts below the app bar. The
            // sides and bottom are a fixed 12dp. The city becomes an empty string when either the
            // location or its city is null.
            VerticalSimilarProperties(
                listings = state.similarListings,
                city = state.listing.location?.city.orEmpty(),
                screenName = TrackingScreenName.REQUEST_TOUR_FINISHED,
                paddingValues = PaddingValues(
                    start = 12.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 12.dp,
                    bottom = 12.dp
                ),
                navigationAction = navBarNavigation.onCancel,
                header = {
                    RequestedSuccessfullyActions(navBarNavigation, state)
                }
            )
        }
    }
}

/**
 * A dark band with a fixed height of 265dp holding the image, the title and the confirmation text,
 * all centred horizontally.
 */
@Composable
fun SuccessHeader() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .height(265.dp)
            .fillMaxWidth()
            .background(ComponentColor.navigationBarDarkBackground)
    ) {
        // Size comes before padding in the modifier, so the 20dp of vertical padding sits inside
        // the 164x157 box. That leaves the image 164x137 to draw in.
        Image(
            painter = painterResource(id = R.drawable.success_image),
            contentDescription = stringResource(id = R.string.photo_no_caption),
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(164.dp, 157.dp)
                .padding(top = 8.dp, bottom = 12.dp)
                .semantics { testTag = "request_tour_success_image" }
        )

        Text(
            text = stringResource(id = R.string.success),
            style = MaterialTheme.typography.rentH3,
            color = ComponentColor.navigationBarDarkForeground,
            lineHeight = 35.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(bottom = 4.dp)
                .semantics { testTag = "request_tour_success_text" }
        )

        Text(
            text = stringResource(id = R.string.we_sent_request),
            style = MaterialTheme.typography.rentBody2,
            color = ComponentColor.navigationBarDarkForeground,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Shows a heading, an explanatory paragraph and the property summary. selectedDays is passed
 * through only to decide which office hours appear.
 */
@Composable
fun NextSteps(listing: Listing, selectedDays: List<RequestATourDay>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
    ) {
        SectionHeaderText(
            text = stringResource(id = R.string.next_steps),
            color = SystemColor.onSurface
        )

        SectionParagraphText(
            text = stringResource(id = R.string.contact_to_arrange),
            modifier = Modifier.padding(top = 12.dp)
        )

        PropertyInfoSummary(listing, selectedDays)
    }
}

@Composable
private fun PropertyInfoSummary(
    listing: Listing,
    selectedDays: List<RequestATourDay>
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        color = SystemColor.surfaceContainerHighest
    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(16.dp)
        ) {
            // A null name or address is replaced by an empty string, so both Text slots and the
            // name's bottom padding are still laid out.
            PropertyNameAddress(listing.name ?: "", listing.addressFull ?: "")
            Spacer(modifier = Modifier.height(24.dp))
            // The office-hours block is skipped when the map is empty. That happens when no days
            // were selected or when none of their weekdays has a message. The 24dp spacer above it
            // is kept either way.
            officeHoursMap(selectedDays, OfficeHoursData(listing.officeHours)).takeUnless { it.isEmpty() }?.let {
                OfficeHours(it)
            }
        }
    }
}

@Composable
private fun PropertyNameAddress(name: String, address: String) {
    Text(
        text = name,
        modifier = Modifier
            .padding(bottom = 8.dp)
            .semantics {
                // The test tag changes with the listing name, so tests have to look the node up by
                // that name.
                testTag = name
            },
        color = SystemColor.onSurface,
        style = MaterialTheme.typography.rentSubheader2
    )
    SectionParagraphText(text = address)
}

@Composable
private fun OfficeHours(officeHoursMap: Map<String, String>) {
    Text(
        text = stringResource(id = R.string.office_hours),
        modifier = Modifier
            .padding(bottom = 8.dp),
        color = SystemColor.onSurface,
        style = MaterialTheme.typography.rentSubheader2
    )

    // The map comes from a HashMap, so rows follow its iteration order, which is not guaranteed to
    // match calendar order.
    officeHoursMap.forEach { hour ->
        OfficeHourDaily(day = hour.key, message = hour.value)
    }
}

@Composable
private fun OfficeHourDaily(day: String, message: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Keys arrive lowercase, for example "monday", and capitalize with the current locale
        // turns that into "Monday: ".
        SectionParagraphText(text = "${day.capitalize(Locale.current)}: ")
        SectionParagraphText(text = message)
    }
}

// Office hours message per distinct weekday of the selected days, keyed by lowercase day name
private fun officeHoursMap(
    selectedDays: List<RequestATourDay>,
    officeHoursData: OfficeHoursData
): Map<String, String> {
    // Each key is written at most once, because weekdays are already made distinct before this map
    // is filled.
    val dayMessages = hashMapOf<String, String>()
    // distinctBy keeps the first day for each weekday. For example, selecting Monday the 3rd,
    // Tuesday the 4th and Monday the 10th yields only "monday" and "tuesday". The key is the
    // DayOfWeek enum name in lowercase, and a weekday for which getDayMessage returns null is left
    // out.
    selectedDays
        .distinctBy { it.date.dayOfWeek }
        .forEach { day ->
            val key = day.date.dayOfWeek.name.lowercase()
            officeHoursData.getDayMessage(key)?.let { value ->
                dayMessages[key] = value
            }
        }

    return dayMessages
}

@Preview
@Composable
private fun RequestTourResultScreenPreview() {
    // The preview shows only SuccessHeader, because the full screen needs a StateFlow and
    // navigation actions.
    AppTheme {
        SuccessHeader()
    }
}
