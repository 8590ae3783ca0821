/*
 * Renders the detail screen for one listing. A bottom-sheet host wraps a scaffold whose lazy
 * column shows photos, price details and inline CTAs, then the feature sections once the details
 * state is loaded, with a hiding footer and a toolbar drawn over the list. Clicks from the
 * sections go through local lambdas that navigate the sheet state to a PDPSheetContentState
 * variant and open the sheet, and many of them also pause feature time tracking. The sheet's
 * content lambda then maps that variant to the matching dialog. Scroll-to-section actions share
 * one coroutine scope, the list state and a toolbar offset, and the keys of the visible items feed
 * time-spent tracking and decide when the keyboard is hidden.
 */
package com.elvotec.pdp.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.google.android.gms.maps.model.LatLng
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.PhoneCallingErrorHandler
import com.elvotec.base.foundation.composable.features.RentBottomSheetDialog
import com.elvotec.base.foundation.composable.features.SectionVisibilityBottomBar
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryViewModel
import com.elvotec.gallery.ui.MediaGallery
import com.elvotec.gallery.ui.common.MediaGalleryFullscreenActivity
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.leads.ocl.ui.OneClickLeadBottomSheet
import com.elvotec.main.saved.ui.FavoritesErrorHandler
import com.elvotec.pdp.presentation.PDPState
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.InlineContactPropertyData
import com.elvotec.pdp.presentation.features.PDPFeature
import com.elvotec.pdp.presentation.features.PDPFeatureType
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.ui.bigphotos.BigPhotoGallery
import com.elvotec.pdp.ui.features.AllAmenitiesView
import com.elvotec.pdp.ui.features.FairHousingSection
import com.elvotec.pdp.ui.features.HidingFooter
import com.elvotec.pdp.ui.features.InlineCtaSection
import com.elvotec.pdp.ui.features.dialogs.LocationDialog
import com.elvotec.pdp.ui.features.dialogs.RentTab
import com.elvotec.pdp.ui.features.dialogs.TCRDisclaimer
import com.elvotec.pdp.ui.features.dialogs.calculator.TCRCalculator
import com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata.FloorPlanGallery
import com.elvotec.pdp.ui.header.LargePricePropertyDetails
import com.elvotec.pdp.ui.header.PdpToolBar
import com.elvotec.school.ui.SchoolsDisclaimer
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.min

/**
 * The opt-ins cover statusBarsIgnoringVisibility, an experimental layout API, and
 * testTagsAsResourceId, an experimental UI API, both used below.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
@Composable
fun PDPScreen(
    listing: Listing,
    pdpActions: PDPActions,
    pdpStates: PDPStates,
    pdpConfig: PDPConfiguration,
    inlineContactPropertyViewModel: ContactPropertyViewModel,
    onListingClicked: (Listing) -> Unit,
) {
    // Reading .value during composition subscribes this composable to favoriteState, so the
    // toolbar gets each new favorite value and not only the first one. Collection pauses while the
    // lifecycle is below STARTED.
    val isInitiallySaved = pdpStates.favoriteState.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // The host is remembered so it survives recomposition. The OCL error lambda, the favorites
    // error handler and the phone error handler all post to this one host.
    val snackBarHost = remember { SnackbarHostState() }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // One collected value goes to both the location dialog and every feature section, so they
    // always agree on whether street view is offered.
    val isStreetViewEnabled by pdpStates.streetViewEnabled.collectAsStateWithLifecycle()

    // RentBottomSheetDialog gets three things: the sheet content, which receives the current sheet
    // state and a dismiss callback; the unpause-tracking callback, which pairs with the
    // pauseFeaturesTracking calls made before a sheet opens; and the screen body, which receives
    // bottomSheetState and onSheetStateChanged.
    RentBottomSheetDialog(
        { sheetContentState, dismiss ->
            when (sheetContentState) {
                is PDPSheetContentState.MediaGallery -> {
                    // The Koin view model is built with the listing and the PDP screen name as
                    // parameters, and is only requested while this branch of the sheet is
                    // composed.
                    val viewModel = koinViewModel<MediaGalleryViewModel>(
                        parameters = {
                            parametersOf(
                                listing,
                                TrackingScreenName.PDP,
                            )
                        },
                    )
                    // Sharing happens only through the handler injected here, scoped to the PDP
                    // screen name.
                    val scopedShareHandler = koinInjectShareHandler(context, TrackingScreenName.PDP)
                    val mediaGalleryState by viewModel.uiState.collectAsStateWithLifecycle()
                    // The CTAs are rebuilt on each recomposition of this branch, from the listing
                    // and the current context.
                    val mediaSharingCTA = viewModel.getListingCTAs(listing, context)
                    MediaGallery(
                        mediaGalleryState,
                        mediaSharingCTA,
                        dismiss,
                        viewModel::onDismissCta,
                        { index: Int, mediaGalleryMode: MediaGalleryMode ->
                            MediaGalleryFullscreenActivity.start(
                                context = context,
                                listing = mediaGalleryState.property as Listing,
                                mediaGalleryMode = mediaGalleryMode,
                                galleryIndex = index,
                                originatingScreen = TrackingScreenName.PDP,
                            )
                        },
                        {},
                        {
                            // The share is recorded on the view model first, and then the system
                            // share flow is started with the same listing.
                            viewModel.onPropertyShared(listing)
                            scopedShareHandler(listing)
                        },
                        sheetContentState.initialMode,
                    )
                }

                is PDPSheetContentState.ListingMapBottomSheet -> {
                    // Map clicks and street-view clicks both land here. The only difference
                    // between them is the tab carried in the state, so one dialog serves both.
                    LocationDialog(
                        latLng = sheetContentState.latLng,
                        ctas = pdpActions.getCTAs(
                            CTASection.LOCATION_DIALOG,
                            listing,
                            TrackingScreenName.PDP_MAP,
                            TrackingScreenName.PDP,
                            null,
                            null,
                        ),
                        onCloseClick = dismiss,
                        isStreetViewEnabled = isStreetViewEnabled,
                        selectedTab = sheetContentState.tab,
                    )
                }

                is PDPSheetContentState.FloorPlanContentState -> {
                    // The tracking screen for the CTAs depends on whether a unit was chosen. A
                    // null unit gives PDP_FLOOR_PLANS and a unit gives PDP_FLOOR_PLAN_UNIT, which
                    // matches the trackScreenView call made when this sheet is opened.
                    FloorPlanGallery(
                        listingId = listing.id,
                        floorPlan = sheetContentState.floorPlan,
                        ctas = pdpActions.getCTAs(
                            CTASection.FLOORPLAN_GALLERY,
                            listing,
                            if (sheetContentState.unit == null) TrackingScreenName.PDP_FLOOR_PLANS
                            else TrackingScreenName.PDP_FLOOR_PLAN_UNIT,
                            TrackingScreenName.PDP,
                            sheetContentState.floorPlan,
                            sheetContentState.unit,
                        ),
                        onCloseClick = dismiss,
                        specialsData = sheetContentState.specialsData,
                        showTCRCalculator = pdpConfig.showTCRCalculator,
                        totalPriceType = listing.totalPriceType,
                        unit = sheetContentState.unit,
                        isOptimizedFloorPlansEnabled = pdpConfig.isOptimizedFloorPlansEnabled,
                    )
                }

                is PDPSheetContentState.SchoolSectionDisclaimer ->
                    SchoolsDisclaimer(onCancel = dismiss, onError = pdpActions.onError)

                is PDPSheetContentState.TCRDisclaimerState ->
                    TCRDisclaimer(disclaimerData = sheetContentState.disclaimer, onCancel = dismiss)

                is PDPSheetContentState.OCLBottomSheet -> {
                    // The lead sheet has its own navigation controller, with view tracking that
                    // leaves route arguments out. Tapping the PDP only dismisses the sheet,
                    // because the user is already on this listing. "See more" goes back from the
                    // screen.
                    OneClickLeadBottomSheet(
                        navController = rememberNavController().apply {
                            NavigationViewTrackingEffect(this, trackArguments = false)
                        },
                        listing = listing,
                        leadForm = sheetContentState.leadForm,
                        similarListings = sheetContentState.similarListings,
                        originatingScreen = TrackingScreenName.PDP,
                        breadcrumb = TrackingBreadcrumb.ONE_CLICK_LEAD_INLINE_FORM,
                        onClose = dismiss,
                        onPdpClicked = dismiss,
                        onSeeMoreListings = pdpActions.onBackClick,
                    )
                }

                is PDPSheetContentState.TCRCalculator -> {
                    // The calculator needs only the listing id, and closing it dismisses the
                    // sheet.
                    TCRCalculator(
                        listingId = listing.id,
                        onClose = dismiss,
                    )
                }

                is PDPSheetContentState.AmenitiesSheet ->
                    AllAmenitiesView(
                        amenitiesData = sheetContentState.amenitiesData,
                        onCancel = dismiss,
                    )

                else -> {}
            }
        },
        pdpActions.timeSpentActions.unpauseFeaturesTracking,
    ) { bottomSheetState, onSheetStateChanged ->
        val listState = rememberLazyListState()
        // pdpState decides what follows the first three items: an empty placeholder while loading,
        // the feature sections once loaded, or an error view.
        val pdpState by pdpStates.pdpState.collectAsStateWithLifecycle()
        val coroutineScope = rememberCoroutineScope()
        // The list starts empty, so scrollTo has nothing to find until details have loaded.
        var availableFeatures by remember { mutableStateOf(emptyList<PDPFeature>()) }
        if (pdpState is PDPState.Loaded) {
            // remember has no keys here, so the feature list is built from the details of the
            // first Loaded state. After that it is kept for as long as this branch stays in
            // composition.
            availableFeatures = remember { getAvailableFeatures((pdpState as PDPState.Loaded).pdpDetails) }
        }
        // The offset is the negative pixel height of the 66 dp toolbar plus the status-bar inset.
        // For example, at a density of 2.0 with a 24 dp status bar it is (66 + 24) × 2 = 180 px,
        // giving -180. This is passed as the scroll offset so that a scrolled-to section is not
        // hidden under the toolbar.
        val toolbarOffset: Int = -LocalDensity.current.run {
            val topPadding = WindowInsets.statusBarsIgnoringVisibility.asPaddingValues(this)
            (TOOLBAR_HEIGHT.dp + topPadding.calculateTopPadding()).roundToPx()
        }
        // Photos, listing details and inline CTAs are listed before the features
        val regularItemsOnList = INLINE_CTA_POSITION_INDEX + 1

        // Scrolling suspends, so it runs in the composition's coroutine scope. With three items
        // ahead of the features, the feature at position i of availableFeatures sits at list index
        // i + 3. The optional targetAction is handed the matched feature; the banner and fee
        // handlers use it to expand that section.
        fun scrollTo(target: PDPFeatureType, targetAction: ((PDPFeature) -> Unit)? = null) {
            coroutineScope.launch {
                listState.scrollToFeature(regularItemsOnList, availableFeatures, target, targetAction, toolbarOffset)
            }
        }

        // stringResource can only be called in composition, so the message is resolved here and
        // captured by the error lambda below.
        val oclError = stringResource(R.string.one_click_leads_error)
        val inlineContactPropertyActions = pdpActions.inlineContactPropertyActions
        // The keys keep the lambda's identity stable across recompositions until the actions, the
        // sheet state or the view model change. The lead sheet opens only when similar listings
        // were returned. The form is reset in every case, so an empty list just clears it.
        val inlineOCLSuccess = remember(pdpActions, bottomSheetState, onSheetStateChanged, inlineContactPropertyViewModel) {
            { leadForm: LeadForm, similarListings: List<Listing> ->
                if (similarListings.isNotEmpty()) {
                    pdpActions.timeSpentActions.pauseFeaturesTracking()
                    bottomSheetState.navigate(
                        PDPSheetContentState.OCLBottomSheet(
                            leadForm = leadForm,
                            similarListings = similarListings,
                        )
                    )
                    onSheetStateChanged(true)
                }
                inlineContactPropertyViewModel.resetState()
            }
        }
        // Any failure shows the captured message in the shared snackbar and then resets the inline
        // form, so the user can submit again.
        val inlineOCLError = remember(coroutineScope, oclError, inlineContactPropertyViewModel) {
            { _: Throwable ->
                showRentSnackBar(true, snackBarHost, coroutineScope, oclError)
                inlineContactPropertyViewModel.resetState()
            }
        }
        // Editing the form is reported to the view model together with the PDP screen name.
        val inlineFormUpdate = remember(inlineContactPropertyViewModel) { { inlineContactPropertyViewModel.onFormEditState(TrackingScreenName.PDP) } }
        // copy swaps in only these three callbacks. Every other inline form action keeps the value
        // it had in pdpActions.
        val updatedContactPropertyActions = inlineContactPropertyActions.copy(
            onSuccess = inlineOCLSuccess,
            onLeadFailure = inlineOCLError,
            onFormEdit = inlineFormUpdate,
        )
        // Map clicks and street clicks differ only in the RentTab they put in the sheet state.
        // Both track the PDP_MAP screen and pause feature tracking before opening the sheet.
        val onMapClick = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { latLng: LatLng ->
                pdpActions.trackScreenView(TrackingScreenName.PDP_MAP)
                pdpActions.timeSpentActions.pauseFeaturesTracking()
                bottomSheetState.navigate(
                    PDPSheetContentState.ListingMapBottomSheet(
                        latLng = latLng,
                        tab = RentTab.Map,
                    )
                )
                onSheetStateChanged(true)
            }
        }
        // This mirrors onMapClick but opens the street tab, which the dialog shows as its selected
        // tab.
        val onStreetClick = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { latLng: LatLng ->
                pdpActions.trackScreenView(TrackingScreenName.PDP_MAP)
                pdpActions.timeSpentActions.pauseFeaturesTracking()
                bottomSheetState.navigate(
                    PDPSheetContentState.ListingMapBottomSheet(
                        latLng = latLng,
                        tab = RentTab.Street,
                    )
                )
                onSheetStateChanged(true)
            }
        }
        // The click is tracked with the unit and the filter, and the screen is tracked as
        // PDP_FLOOR_PLAN_UNIT when a unit is given, otherwise as PDP_FLOOR_PLANS. The specials
        // data travels in the sheet state so the gallery can show it.
        val onFloorPlanGalleryClick = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { initialFloorPlan: FloorPlan, initialUnit: FloorPlanUnit?, filter: String?, specialsData: SpecialsData ->
                pdpActions.trackFloorPlanClick(initialUnit, filter)
                pdpActions.trackScreenView(
                    if (initialUnit != null) TrackingScreenName.PDP_FLOOR_PLAN_UNIT
                    else TrackingScreenName.PDP_FLOOR_PLANS,
                )
                pdpActions.timeSpentActions.pauseFeaturesTracking()
                bottomSheetState.navigate(
                    PDPSheetContentState.FloorPlanContentState(
                        floorPlan = initialFloorPlan,
                        specialsData = specialsData,
                        unit = initialUnit,
                    )
                )
                onSheetStateChanged(true)
            }
        }
        // The lambda holds the scrollTo from its first composition. That function reads
        // availableFeatures through its state delegate when the coroutine runs, so it still sees a
        // list that loaded later.
        val onFloorPlanScroll = remember(coroutineScope, listState, toolbarOffset) {
            { featureType: PDPFeatureType ->
                scrollTo(featureType)
            }
        }
        // The school disclaimer carries no data. Opening it tracks its own screen and pauses
        // feature tracking.
        val onSchoolDisclaimerClicked = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            {
                pdpActions.trackScreenView(TrackingScreenName.PDP_SCHOOL_DISCLAIMER)
                pdpActions.timeSpentActions.pauseFeaturesTracking()
                bottomSheetState.navigate(PDPSheetContentState.SchoolSectionDisclaimer)
                onSheetStateChanged(true)
            }
        }
        // The disclaimer may be null and is passed to the sheet unchanged. No screen view is
        // tracked for this sheet.
        val onTcrClick = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { disclaimer: TotalCostRentDisclaimer? ->
                pdpActions.timeSpentActions.pauseFeaturesTracking.invoke()
                bottomSheetState.navigate(
                    PDPSheetContentState.TCRDisclaimerState(disclaimer)
                )
                onSheetStateChanged(true)
            }
        }
        // The calculator sheet tracks its screen view but does not pause feature tracking, unlike
        // most sheets here.
        val openCalculator = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            {
                pdpActions.trackScreenView(TrackingScreenName.TCR_CALCULATOR)
                bottomSheetState.navigate(PDPSheetContentState.TCRCalculator)
                onSheetStateChanged(true)
            }
        }
        // The income-restricted banner scrolls to the combined policies section and expands it
        // once the scroll has finished.
        val onCombinedPoliciesClick = remember(coroutineScope, listState, toolbarOffset) {
            {
                scrollTo(PDPFeatureType.COMBINED_POLICIES) {
                    it.expandSection(true)
                }
            }
        }
        // The senior living banner scrolls to the About section and expands it in the same way.
        val onAboutClick = remember(coroutineScope, listState, toolbarOffset) {
            {
                scrollTo(PDPFeatureType.ABOUT) {
                    it.expandSection(true)
                }
            }
        }
        // The amenities sheet receives the data from the section that was clicked, so it shows
        // exactly what that section had.
        val onAmenitiesOpen = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { amenitiesData: AmenitiesData ->
                pdpActions.trackScreenView(TrackingScreenName.PDP_AMENITIES)
                pdpActions.timeSpentActions.pauseFeaturesTracking()
                bottomSheetState.navigate(
                    PDPSheetContentState.AmenitiesSheet(
                        amenitiesData = amenitiesData,
                    )
                )
                onSheetStateChanged(true)
            }
        }
        // The two screen-name arguments are ignored and PDP is passed for both. onThreeDToursClick
        // is nullable, so when it is absent tracking is skipped, but the gallery still opens in 3D
        // tour mode.
        val onThreeDToursClick = remember(pdpActions, bottomSheetState, onSheetStateChanged) {
            { clickType: TrackingClickType, _: TrackingScreenName?, _: TrackingScreenName? ->
                pdpActions.onThreeDToursClick?.invoke(clickType, TrackingScreenName.PDP, TrackingScreenName.PDP)
                bottomSheetState.navigate(
                    PDPSheetContentState.MediaGallery(MediaGalleryMode.ThreeDTour)
                )
                onSheetStateChanged(true)
            }
        }
        // updatedActions is the single action set handed to every child below. Callbacks not named
        // here keep their values from pdpActions.
        val updatedActions = pdpActions.copy(
            onMapClick = onMapClick,
            onStreetViewClick = onStreetClick,
            onFloorPlanClick = onFloorPlanGalleryClick,
            onCollapseSubSection = onFloorPlanScroll,
            schoolsDisclaimer = onSchoolDisclaimerClicked,
            onTCRDisclaimerClick = onTcrClick,
            openFeesCalculator = openCalculator,
            onIncomeRestrictedBannerClick = onCombinedPoliciesClick,
            onSeniorLivingBannerClick = onAboutClick,
            onViewAllAmenities = onAmenitiesOpen,
            onThreeDToursClick = onThreeDToursClick,
            inlineContactPropertyActions = updatedContactPropertyActions,
        )
        // Insets are zeroed so the scaffold adds none itself, and navigation-bar padding comes
        // from the modifier instead. testTagsAsResourceId exposes test tags as resource ids for UI
        // automation.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .semantics { testTagsAsResourceId = true }
                .background(MaterialTheme.colorScheme.surface),
            snackbarHost = { RentSnackbar(snackBarHost) },
            contentWindowInsets = WindowInsets(0.dp),
        ) { innerPadding ->
            val imageHeight = min(450, LocalConfiguration.current.screenHeightDp / 2).dp
            // These are the view model's state holders bundled as they are, for the inline form
            // section to collect.
            val inlineFormData = InlineContactPropertyData(
                validForm = inlineContactPropertyViewModel.validForm,
                legalUrlsState = inlineContactPropertyViewModel.legalUrls,
                inlineContactPropertyState = inlineContactPropertyViewModel.contactPropertyState,
                inlineContactPropertyForm = inlineContactPropertyViewModel.contactPropertyForm,
            )

            // Both error handlers share the snackbar host; each resets its own error.
            FavoritesErrorHandler(favoritesErrorState = pdpStates.favoritesErrorState, resetShowError = updatedActions.resetShowError, snackbarHostState = snackBarHost)
            // A favorites error and a phone error can both post to the same snackbar host. Each
            // one is cleared through its own reset action.
            PhoneCallingErrorHandler(phoneCallingErrorState = pdpStates.phoneCallingErrorState, onPhoneCallingErrorDismiss = updatedActions.resetPhoneError, snackbarHostState = snackBarHost)

            // The Box lets the footer overlay the bottom of the list, aligned to the bottom
            // centre.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The 80 dp value is used twice: as bottom content padding, so the last item can
                // scroll clear of the footer, and as the footer height given to the bottom bar.
                val footerHeight = 80
                LazyColumn(
                    modifier = Modifier.padding(innerPadding).background(MaterialTheme.colorScheme.surfaceContainerLow),
                    state = listState,
                    contentPadding = PaddingValues(bottom = footerHeight.dp),
                ) {
                    // Item 0 is always present, either the gallery or a placeholder, so the
                    // details and the inline CTAs keep indices 1 and 2.
                    item {
                        val photos = listing.photos
                        // A null or empty photo list shows the not-available image at the same
                        // height, so the header size does not change.
                        if (!photos.isNullOrEmpty()) {
                            val pdpDetails = (pdpState as? PDPState.Loaded)?.pdpDetails
                            // The 3D button is offered only after details have loaded and
                            // showToursVideos is true. Otherwise null is passed to the gallery.
                            val onThreeDClick = if (pdpDetails != null && pdpDetails.showToursVideos) {
                                {
                                    bottomSheetState.navigate(PDPSheetContentState.MediaGallery(MediaGalleryMode.ThreeDTour))
                                    onSheetStateChanged(true)
                                }
                            } else {
                                null
                            }
                            // Tapping a photo tracks the listing media gallery screen and opens
                            // the sheet in the gallery's default mode.
                            BigPhotoGallery(
                                listing.photos,
                                imageHeight,
                                {
                                    updatedActions.trackScreenView(TrackingScreenName.MEDIA_GALLERY_LISTING)
                                    bottomSheetState.navigate(PDPSheetContentState.MediaGallery())
                                    onSheetStateChanged(true)
                                },
                                onThreeDClick,
                            )
                        } else {
                            Image(
                                painterResource(R.drawable.ic_not_available),
                                stringResource(R.string.photo_no_caption),
                                Modifier.fillMaxWidth().height(imageHeight),
                                contentScale = ContentScale.None,
                            )
                        }
                    }
                    // Item 1 holds the price and details. listingSeen runs during composition, so
                    // it runs again each time this item is composed, for example after it scrolls
                    // back into view.
                    item {
                        updatedActions.listingSeen()
                        LargePricePropertyDetails(
                            property = listing,
                            shouldShowAddress = pdpConfig.showAddress,
                            onMapClick = updatedActions.onMapClick,
                            onViewFeesClick = {
                                updatedActions.trackButtonClick(
                                    TrackingScreenName.PDP,
                                    TrackingClickType.VIEW_TCR,
                                    TrackingClickSubType.PDP_LISTING_DETAILS,
                                )
                                if (pdpConfig.showTCRCalculator) {
                                    // When the calculator is enabled, the fee link opens it in a
                                    // sheet. Otherwise it scrolls to the total cost section and
                                    // expands it.
                                    updatedActions.openFeesCalculator()
                                } else {
                                    scrollTo(PDPFeatureType.TOTAL_COST_RENT) {
                                        it.expandSection(true)
                                    }
                                }
                            },
                        )
                    }
                    // Item 2, at INLINE_CTA_POSITION_INDEX, holds the inline CTAs. Its position is
                    // what regularItemsOnList and the bottom bar depend on.
                    item {
                        InlineCtaSection(
                            ctas = updatedActions.getCTAs(
                                CTASection.PDP_INLINE,
                                listing,
                                TrackingScreenName.PDP,
                                null,
                                null,
                                null,
                            ),
                        )
                    }
                    // The state is bound to a val so the Loaded branch can read pdpDetails without
                    // a cast.
                    when (val state = pdpState) {
                        is PDPState.Loading -> {
                            // While loading, one empty item stands in for the features.
                            item {
                                //no-op
                            }
                        }

                        is PDPState.Loaded -> {
                            // Each feature's type is its key, so a type may appear at most once in
                            // availableFeatures, because LazyColumn keys must be unique. These
                            // keys are also the PDPFeatureType values that the visibility effect
                            // below filters for.
                            items(
                                availableFeatures,
                                key = { it.type },
                                contentType = { it.type },
                            ) { feature ->
                                PDPFeature(
                                    pdpDetails = state.pdpDetails,
                                    pdpActions = updatedActions,
                                    pdpConfig = pdpConfig,
                                    feature = feature,
                                    listing = listing,
                                    inlineContactPropertyData = inlineFormData,
                                    onListingClicked = onListingClicked,
                                    isStreetViewEnabled = isStreetViewEnabled,
                                )
                            }
                            // The fair housing block follows the last feature and collects the
                            // legal URLs only while it is composed.
                            item {
                                val legalUrls by pdpStates.legalUrlsState.collectAsStateWithLifecycle()
                                FairHousingSection(legalUrls = legalUrls, modifier = Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.xLarge))
                            }
                        }

                        is PDPState.Error -> {
                            // The error view's retry button calls onErrorClick.
                            item {
                                ErrorView(
                                    title = stringResource(R.string.something_went_wrong),
                                    buttonText = stringResource(R.string.try_again),
                                    buttonClick = updatedActions.onErrorClick,
                                )
                            }
                        }
                    }
                }
                // The bar is given the list state and the inline CTA index, together with the
                // footer height, and the footer built from the FOOTER CTAs.
                SectionVisibilityBottomBar(
                    listState,
                    INLINE_CTA_POSITION_INDEX,
                    footerHeight.dp,
                    {
                        HidingFooter(
                            updatedActions.getCTAs(
                                CTASection.FOOTER,
                                listing,
                                TrackingScreenName.PDP,
                                TrackingScreenName.PDP,
                                null,
                                null,
                            ),
                        )
                    },
                    Modifier.align(Alignment.BottomCenter),
                )
            }
            // derivedStateOf turns scrolling into a new value only when the set of visible keys
            // changes, not on every scrolled pixel.
            val visibleContentItems by remember {
                derivedStateOf {
                    listState.layoutInfo.visibleItemsInfo.map { item -> item.key }
                }
            }
            // The effect restarts whenever the visible key list changes, and the previous run is
            // cancelled. Items without a PDPFeatureType key, such as the photos, details and CTA
            // rows, are dropped by the filter.
            LaunchedEffect(visibleContentItems) {
                // The sections on screen are what the time spent per section is counted for.
                updatedActions.timeSpentActions.updateVisibleFeatures(
                    visibleContentItems.filterIsInstance<PDPFeatureType>(),
                )
                // Drop keyboard and focus once the inline contact form is scrolled out of view
                val isInlineFormVisible = visibleContentItems.any {
                    // The form counts as visible if any visible key is one of the inline form
                    // keys.
                    it is PDPFeatureType && it in inlineContactPropertyFormKeys
                }
                if (!isInlineFormVisible) {
                    // The keyboard controller can be null, so hiding it is skipped when none
                    // exists. Focus is cleared either way.
                    keyboard?.hide()
                    focusManager.clearFocus()
                }
            }
            // The toolbar is drawn after the list so it sits above it. It gets the live favorite
            // value and the share, favorite and back actions.
            PdpToolBar(
                listing,
                updatedActions.shareProperty,
                isInitiallySaved,
                updatedActions.setFavorite,
                updatedActions.onBackClick,
            )
            // The toolbar alpha is computed from the list state and the header image height, and
            // reported through alphaListener.
            CalculateToolbarAlpha(
                listState,
                updatedActions.alphaListener,
                imageHeight,
            )
        }
    }
}

/**
 * The inline CTA row follows the photos (0) and the details (1). Adding one to this index gives
 * the three items that come before the features.
 */
private const val INLINE_CTA_POSITION_INDEX = 2
/**
 * The toolbar height in dp, which is added to the status-bar inset to form toolbarOffset.
 */
private const val TOOLBAR_HEIGHT = 66
/**
 * While any item with one of these keys is visible, the keyboard and focus are kept. Once all of
 * them scroll away, both are dropped.
 */
internal val inlineContactPropertyFormKeys = setOf(PDPFeatureType.INLINE_CONTACT_PROPERTY_FORM_TOP)
