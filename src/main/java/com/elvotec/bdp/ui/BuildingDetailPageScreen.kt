/*
 * Builds the building detail page as a Material 3 scaffold whose top bar receives an alpha
 * computed from the scroll position of the same lazy list that holds the page content. One
 * LazyListState is shared by the LazyColumn and CalculateToolbarAlpha. The alpha it reports is
 * stored in saveable state and handed to the toolbar subtree through LocalPDPToolbarAlphaProvider.
 * The list stacks the photo gallery, price header, building listings, schools, location, an
 * optional recently viewed row and fair housing text, all read from the loaded UI state, with user
 * actions forwarded to caller-supplied lambdas. A private preview renders the screen without
 * preferences.
 */
package com.elvotec.bdp.ui

import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.features.DetailsPageToolBar
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.saver.rememberStateInSharedPreferences
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.utils.safeError
import com.elvotec.bdp.BuildingDetailPageUiState
import com.elvotec.bdp.ui.listing.BuildingDetailPageListings
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.pdp.ui.CalculateToolbarAlpha
import com.elvotec.pdp.ui.LocalPDPToolbarAlphaProvider
import com.elvotec.pdp.ui.bigphotos.BigPhotoGallery
import com.elvotec.pdp.ui.features.FairHousingSection
import com.elvotec.pdp.ui.features.LocationSection
import com.elvotec.pdp.ui.features.RecentlyViewedSection
import com.elvotec.pdp.ui.features.SchoolsSection
import com.elvotec.pdp.ui.features.dialogs.RentTab
import com.elvotec.pdp.ui.header.LargePricePropertyDetails

/**
 * Accepts only the Loaded variant of the UI state, so every section reads its data straight from
 * uiState. saverPreferences may be null, in which case the schools expansion flag is not
 * persisted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BuildingDetailPageScreen(
    uiState: BuildingDetailPageUiState.Loaded,
    listingCardActions: ListingCardActions,
    onBackClick: () -> Unit,
    onDirectionsClick: (gmmIntentUri: Uri) -> Unit,
    onListingClicked: (Listing) -> Unit,
    onLocationDialogClick: (RentTab) -> Unit,
    onMediaGalleryClick: () -> Unit,
    onSchoolDisclaimerClick: () -> Unit,
    onShareClick: () -> Unit,
    saverPreferences: SharedPreferences?,
    trackImpression: (Listing) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The pinned behavior keeps the bar in place. Its nestedScrollConnection is attached to the
    // Scaffold modifier so that scroll events from the list reach the top bar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val lazyListState = rememberLazyListState()
    // The gallery is half the screen height in dp, capped at 450. An 800dp screen gives 400.dp,
    // while a 1000dp screen gives 500, which is cut to 450.dp. The same value goes to both the
    // gallery and the alpha calculation so that they measure the same distance.
    val mediaGalleryHeight = (LocalConfiguration.current.screenHeightDp / 2).coerceAtMost(450).dp
    Scaffold(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .fillMaxSize()
            .nestedScroll(connection = scrollBehavior.nestedScrollConnection),
        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        topBar = {
            var toolbarAlpha by rememberSaveable { mutableFloatStateOf(0f) }
            CompositionLocalProvider(LocalPDPToolbarAlphaProvider provides toolbarAlpha) {
                // toolbarAlpha lives in rememberSaveable, so it survives recreation. The provider
                // exposes the current value to everything composed inside this block, including
                // the toolbar.
                DetailsPageToolBar(
                    title = uiState.building.address,
                    subTitle = uiState.locationData.cityStateZip,
                    onBackClicked = onBackClick,
                    onShareClicked = onShareClick,
                )
                // Although it sits in the top bar slot, this watches the content list. Each value
                // it passes to alphaListener writes toolbarAlpha, which recomposes the provider
                // with the new alpha.
                CalculateToolbarAlpha(
                    scrollState = lazyListState,
                    alphaListener = { toolbarAlpha = it },
                    imageGalleryHeight = mediaGalleryHeight,
                )
            }
        },
    ) { innerPadding ->
        val sectionModifier = Modifier
            .padding(top = Spacing.small)
            .padding(horizontal = Spacing.small)
        // This must be the same lazyListState passed to CalculateToolbarAlpha; a separate state
        // would leave the toolbar alpha unrelated to this list's scrolling.
        LazyColumn(state = lazyListState) {
            item {
                BigPhotoGallery(
                    photos = uiState.building.photos,
                    galleryHeight = mediaGalleryHeight,
                    showGalleryAction = onMediaGalleryClick,
                )
            }
            item {
                // uiState.building is cast to Property, and the cast throws if the building is not
                // one. The view-fees callback calls safeError instead of navigating, because fees
                // are not expected on a building header.
                LargePricePropertyDetails(
                    property = uiState.building as Property,
                    shouldShowAddress = true,
                    onMapClick = { onLocationDialogClick(RentTab.Map) },
                    onViewFeesClick = { safeError("Should never happen for Building") },
                    testTagPrefix = "bdp",
                )
            }
            item {
                BuildingDetailPageListings(
                    listings = uiState.listings,
                    listingCardActions = listingCardActions,
                    onListingClicked = onListingClicked,
                    trackImpression = trackImpression,
                    modifier = sectionModifier,
                )
            }
            // The schools section's expanded flag is stored under the "SCHOOLS" key when preferences
            // are supplied. When they are null, as in the preview, the flag lives only in memory and
            // starts at false each time it enters composition.
            item {
                val showSchoolsDialog =
                    saverPreferences?.let {
                        rememberStateInSharedPreferences(
                            initialValue = false,
                            sharedPreferences = saverPreferences,
                            key = "SCHOOLS",
                        )
                    } ?: remember { mutableStateOf(false) }
                // isExpanded and onExpand read and write the same state object, so expansion is
                // controlled here and persists whenever preferences were supplied.
                SchoolsSection(
                    schoolsData = uiState.schoolsData,
                    disclaimer = onSchoolDisclaimerClick,
                    isExpanded = showSchoolsDialog.value,
                    onExpand = { showSchoolsDialog.value = it },
                    modifier = sectionModifier,
                )
            }
            // The map and street view clicks both go through onLocationDialogClick and differ only
            // in the RentTab they pass. The header's map click opens the same Map tab.
            item {
                LocationSection(
                    locationData = uiState.locationData,
                    onDirectionsClick = onDirectionsClick,
                    onMapClick = {
                        onLocationDialogClick(RentTab.Map)
                    },
                    onStreetViewClick = {
                        onLocationDialogClick(RentTab.Street)
                    },
                    streetViewEnabled = uiState.streetViewEnabled,
                    modifier = sectionModifier,
                )
            }
            // With no recently viewed listings, no item is added at all, rather than an empty
            // section.
            if (uiState.recentlyViewedListings.isNotEmpty()) {
                item {
                    RecentlyViewedSection(
                        listings = uiState.recentlyViewedListings,
                        onListingClicked = onListingClicked,
                        trackImpression = trackImpression,
                    )
                }
            }
            // This section sets its own medium horizontal and extra-large vertical padding instead
            // of using sectionModifier.
            item {
                FairHousingSection(
                    legalUrls = uiState.legalUrls,
                    modifier = Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.xLarge),
                )
            }
        }
    }
}

/**
 * Renders the screen in light and dark themes with no-op callbacks and null preferences, so the
 * schools flag stays in memory.
 */
@Composable
@PreviewLightDark
private fun BuildingDetailPageScreenPreview() {
    PreviewAppTheme {
        BuildingDetailPageScreen(
            uiState = previewLoadedState,
            listingCardActions = previewListingActions,
            onBackClick = {},
            onDirectionsClick = {},
            onListingClicked = {},
            onLocationDialogClick = {},
            onMediaGalleryClick = {},
            onSchoolDisclaimerClick = {},
            onShareClick = {},
            saverPreferences = null,
            trackImpression = {},
        )
    }
}
