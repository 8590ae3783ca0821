/*
 * Shows the confirmation screen after a contact message is sent: a top bar with a check icon, a
 * one-line message and a close button, above a list of similar listings. The screen reads
 * ContactPropertyState from a StateFlow, and only the Success case supplies listings to show. The
 * close button, the system back gesture and the list's navigation action all call the same onClose
 * callback. A preview builds a Success state with two sample listings and a sample lead form.
 */
package com.elvotec.leads.email.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBar
import com.elvotec.base.foundation.composable.features.VerticalSimilarProperties
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.base.foundation.theme.rentCaption
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.TourDevice
import com.elvotec.domain.model.TourSource
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.presentation.ContactPropertyState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes the listing that was contacted only for its city. The list content comes from the state
 * flow, so the caller must keep that flow updated for listings to appear.
 */
@Composable
fun ContactPropertySuccessScreen(
    listing: Listing,
    contactPropertyState: StateFlow<ContactPropertyState>,
    onClose: () -> Unit,
) {
    // Collects the flow only while the lifecycle is at least STARTED, and recomposes the screen on
    // each new state.
    val contactPropertyStateValue by contactPropertyState.collectAsStateWithLifecycle()

    // Uses the material Scaffold rather than the material3 one, which is why it takes a
    // scaffoldState and a backgroundColor.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .semantics {
                    // Exposes test tags in this subtree as resource IDs, so UI automation tools
                    // can find the nodes by ID.
                    testTagsAsResourceId = true
                },
        scaffoldState = rememberScaffoldState(),
        topBar = {
            RentAppBar(
                title = {
                    SuccessTopBarTitle()
                },
                trailing = {
                    CloseButtonWithX(onClose = onClose)
                },
            )
        },
        snackbarHost = { SnackbarHost(hostState = it) },
        backgroundColor = SystemColor.surface,
    ) { innerPadding ->
        BackHandler(
            onBack = onClose,
        )
        // Any state that is not Success gives an empty list, so the list fills in once a Success
        // arrives. The city falls back to "" when the listing has no location or no city. Only the
        // top inset comes from the Scaffold, so the list starts below the app bar. The sides and
        // bottom use a fixed 12dp, and innerPadding's bottom value is ignored.
        VerticalSimilarProperties(
            listings = (contactPropertyStateValue as? ContactPropertyState.Success)?.similarListings ?: emptyList(),
            city = listing.location?.city ?: "",
            screenName = TrackingScreenName.CONTACT_FINISHED,
            paddingValues =
                PaddingValues(
                    start = 12.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 12.dp,
                    bottom = 12.dp,
                ),
            navigationAction = onClose,
        )
    }
}

/**
 * Builds the app bar title with a check icon and the sent message centred together in one row.
 */
@Composable
private fun SuccessTopBarTitle() {
    // The row fills the bar's width and uses Arrangement.Center, so the icon and text are centred
    // as one group.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 20dp icon with a localized content description, so screen readers announce the
        // success state.
        Image(
            painter = painterResource(R.drawable.ic_white_check),
            contentDescription = stringResource(R.string.success_check_icon),
            modifier = Modifier.size(20.dp),
        )
        // wrapContentWidth keeps the text only as wide as needed, so the centred group stays tight
        // around the icon. A long translation is cut to one line with an ellipsis rather than
        // wrapping and growing the bar. The text uses the surface colour, the same colour token as
        // the screen background.
        Text(
            text = stringResource(R.string.leads_email_message_has_been_sent),
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 4.dp),
            color = SystemColor.surface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentCaption,
        )
    }
}

/**
 * Renders the screen in the IDE preview with fixed data and a no-op close callback.
 */
@Preview
@Composable
fun ContactPropertySuccessScreenPreview() {
    // Wraps the screen in the app theme so SystemColor and the rentCaption typography resolve as
    // they do at runtime.
    AppTheme {
        // Passes a flow already holding Success, so the preview shows the list straight away. Its
        // two listings differ only by id, and the city "Atlanta" reaches the list through
        // listing.location.
        ContactPropertySuccessScreen(
            listing =
                Listing(
                    id = "",
                    location =
                        Location(
                            city = "Atlanta",
                        ),
                    name = "Southside View",
                ),
            contactPropertyState =
                MutableStateFlow(
                    ContactPropertyState.Success(
                        leadForm = PreviewLeadForm,
                        similarListings =
                            listOf(
                                Listing(
                                    id = "1",
                                    photos =
                                        listOf(
                                            Photo("def567c717a59c5de328b5969a8d936b"),
                                            Photo("3bfd88550b303fc2cd1f9398ab48ad24"),
                                        ),
                                    bedText = "Studio-3 Beds",
                                    bathText = "1-2 Baths",
                                    squareFeetText = "500-1000 Sqft",
                                    unitsAvailableText = "7 Units Available",
                                    name = "Southside View",
                                    priceText = "$1200+",
                                    ratingCount = 99,
                                    ratingPercent = 75.0,
                                ),
                                Listing(
                                    id = "2",
                                    photos =
                                        listOf(
                                            Photo("def567c717a59c5de328b5969a8d936b"),
                                            Photo("3bfd88550b303fc2cd1f9398ab48ad24"),
                                        ),
                                    bedText = "Studio-3 Beds",
                                    bathText = "1-2 Baths",
                                    squareFeetText = "500-1000 Sqft",
                                    unitsAvailableText = "7 Units Available",
                                    name = "Southside View",
                                    priceText = "$1200+",
                                    ratingCount = 99,
                                    ratingPercent = 75.0,
                                ),
                            ),
                    ),
                ),
            onClose = {},
        )
    }
}

// Only the similar listings are shown; the sent form is not.
private val PreviewLeadForm = LeadForm(
    listingId = "",
    email = "renter@example.com",
    firstName = "Renter",
    lastName = "Example",
    message = "",
    leadType = LeadType.ACTIVE_USERS,
    tourSource = TourSource.RENT,
    tourDevice = TourDevice.PHONE,
)
