/*
 * Renders a screen where the user goes through a stack of listings and either skips each one or
 * sends a lead for it. OneClickLeadScreen wraps everything in a Scaffold with a close-button top
 * bar and a snackbar host, and turns the incoming OneClickLeadActions into ListingCardActions for
 * the cards. OneClickLead then lays out the header, the carousel and the button bar from the same
 * state. When the state's lastAction is an error, a snackbar appears on the SnackbarHostState that
 * both composables share. A preview renders the screen with sample data.
 */
package com.elvotec.leads.ocl.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.RentAppBarWithTitle
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadActions
import com.elvotec.leads.ocl.presentation.OneClickLeadData
import com.elvotec.leads.ocl.presentation.OneClickLeadState

/**
 * The snackbar host state falls back to a remembered instance, so a caller only passes one when it
 * needs to share or drive the same host.
 */
@Composable
fun OneClickLeadScreen(
    state: OneClickLeadState,
    oclActions: OneClickLeadActions,
    oclData: OneClickLeadData,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
) {

    // Card favorite callbacks get a third argument that is dropped here, because
    // oclActions.setFavorite takes only the listing and the new flag. A new instance is built on
    // every recomposition.
    val listingCardActions = ListingCardActions(
        setFavorite = { listing, isFavorite, _ ->
            oclActions.setFavorite(listing, isFavorite)
        },
        shareProperty = oclActions.onShare,
        interacted = oclActions.trackListingInteraction
    )

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = false) {
                // Exposes test tags as resource ids so UI automation can find elements such as the
                // page title tag set below.
                testTagsAsResourceId = true
            },
        topBar = {
            val nameOrAddress = state.listing.nameOrAddress
            if (!nameOrAddress.isNullOrBlank()) {
                // This branch runs only when nameOrAddress is neither null nor blank, because the
                // subtitle string is formatted with it. Otherwise the single-title bar below is
                // used.
                RentAppBarWithTwoLevelTitle(
                    title = stringResource(R.string.one_click_leads_title),
                    subtitle = stringResource(R.string.one_click_leads_subtitle, nameOrAddress),
                    pageTitleTestTag = "ocl_similar_properties_page_title"
                ) {
                    // The same onClose also handles system back through the BackHandler in the
                    // content block, so the X button and the back gesture behave the same way.
                    CloseButtonWithX(oclActions.onClose)
                }
            } else {
                RentAppBarWithTitle(
                    title = stringResource(R.string.one_click_leads_title),
                    leading = {
                        CloseButtonWithX(oclActions.onClose)
                    }
                )
            }
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface
    ) { padding ->
        BackHandler(onBack = oclActions.onClose)
        OneClickLead(
            snackbarHostState,
            padding,
            state,
            oclActions,
            oclData,
            listingCardActions
        )
    }
}

@Composable
private fun OneClickLead(
    snackbarHostState: SnackbarHostState,
    innerPadding: PaddingValues = PaddingValues(0.dp),
    oclState: OneClickLeadState,
    oclActions: OneClickLeadActions,
    oclData: OneClickLeadData,
    listingCardActions: ListingCardActions
) {

    // Top and bottom padding come from the Scaffold, so the content clears the top bar. Sides use
    // a fixed 40dp margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = innerPadding.calculateTopPadding(),
                start = 40.dp,
                end = 40.dp,
                bottom = innerPadding.calculateBottomPadding()
            )
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header and the button bar use weights 1 and 3. After the carousel's own height is
        // taken, the header gets a quarter of the remaining height and the buttons get three
        // quarters.
        OneClickLeadHeader(
            state = oclState,
            modifier = Modifier
                .weight(1f)
        )

        ListingStackCarousel(
            listings = oclState.listings,
            modifier = Modifier
                .padding(top = 30.dp)
                .width(300.dp),
            trackListingOnScreen = oclActions.trackListingOnScreen
        ) { listingUiState ->
            OneClickLeadCard(
                listingUiState.listing,
                listingUiState.isFavorite,
                listingCardActions,
                onPdpClicked = oclActions.onOpenPdp
            )
        }

        // Both buttons act on the first entry of listings, which is the card on top of the
        // carousel. first() throws on an empty list, so listings must hold at least one entry
        // whenever a button can be pressed.
        OneClickLeadButtonBar(
            modifier = Modifier.fillMaxWidth().weight(3f),
            requestTourLabel = oclData.requestTourLabel,
            oclLeadType = oclState.leadType,
            onNegativeClicked = { oclActions.onSkip(oclState.listings.first().listing) },
            onPositiveClicked = { oclActions.onSubmitLead(oclState.listings.first().listing) }
        )

        // Resolved during composition because stringResource is composable and cannot be called
        // inside the effect's coroutine.
        val errorMessage: String = stringResource(R.string.one_click_leads_error)
        // Keyed on the whole state, so the effect restarts only when the state changes. Each new
        // state whose lastAction is an Error shows the snackbar once, and recomposing with an
        // equal state does not show it again.
        LaunchedEffect(oclState) {
            if (oclState.lastAction is LastAction.Error) {
                // this is the effect's coroutine scope, and it is cancelled if the state changes
                // while the snackbar is running.
                showRentSnackBar(true, snackbarHostState, this, errorMessage)
            }
        }
    }
}

@Preview
@Composable
private fun PreviewOneClickLeadListing() {
    PreviewAppTheme {
        // Uses a Success lastAction so that no error snackbar appears, one listing in the
        // carousel, and the EMAIL lead type.
        OneClickLeadScreen(
            state = OneClickLeadState(
                lastAction = LastAction.Success(),
                listing = Listing(id = "21", name = "Northside View"),
                listings = listOf(PropertyUiState.ListingUiState(Listing(id = "1", name = "Southside View"))),
                leadType = OCLLeadType.EMAIL,
            ),
            oclActions = PreviewOneClickLeadActions,
            oclData = OneClickLeadData(TrackingScreenName.PDP, TrackingBreadcrumb.SRP_LISTING_CARD, "Request a tour")
        )
    }
}
