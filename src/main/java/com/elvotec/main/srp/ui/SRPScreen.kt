/*
 * Builds the search results screen, which shows listings either as a list or on a map depending on
 * the UI state, plus a bottom sheet for editing a saved search's preferences. SRPScreen turns the
 * caller's callbacks and SRPViewModel methods into remembered action bundles and passes them to
 * SRPScaffoldContent. SRPScaffoldContent draws the search bar, the bottom navigation, the error
 * handlers and either ListScreen or MapScreen. It also expands or hides the sheet as the
 * saved-search form appears or disappears. Bottom navigation visibility lives in SRPScreen, the
 * map changes it through RentMapActions, and the measured navigation bar height flows into
 * MapScreen.
 */
package com.elvotec.main.srp.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.PhoneCallingErrorHandler
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.viewmodel.interfaces.CTABaseActions
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttour.ui.RequestTourActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.saved.ui.EditSavedActivity
import com.elvotec.main.saved.ui.FavoritesErrorHandler
import com.elvotec.main.srp.presentation.RentMapActions
import com.elvotec.main.srp.presentation.SRPScreenState
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.main.srp.presentation.SearchSavedForm
import com.elvotec.main.srp.presentation.SrpUiState
import com.elvotec.main.ui.BottomNavigationActions
import com.elvotec.main.ui.BottomNavigationBar
import com.elvotec.main.ui.MainScreenScaffold
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun SRPScreen(
    mainViewModel: MainViewModel,
    srpViewModel: SRPViewModel,
    uiState: SrpUiState,
    snackbarHostState: SnackbarHostState,
    bottomNavigationActions: BottomNavigationActions,
    onSearch: () -> Unit,
    onBuildingClicked: (Building, TrackingScreenName, TrackingClickType?) -> Unit,
    onFiltersClick: () -> Unit,
    onListingClicked: (Listing, TrackingScreenName, TrackingClickType?) -> Unit,
    onMediaGalleryClick: (Listing, TrackingScreenName) -> Unit,
    onSavedSearchLogin: (TrackingScreenName) -> Unit,
    onShareClick: (Property, TrackingClickType?) -> Unit,
    onCloseMatchOptionClicked: (String) -> Unit,
) {
    // Derived from the state's subtype on every recomposition: ListState gives List and MapState
    // gives Map. It picks the tracking screen name for clicks and decides when the bottom bar may
    // hide.
    val screen =
        when (uiState) {
            is SrpUiState.ListState -> SRPScreenState.List
            is SrpUiState.MapState -> SRPScreenState.Map
        }
    val context = LocalContext.current
    // Bound to this composition and handed to the sheet content, where it launches the suspending
    // hide() once saved-search preferences are updated.
    val coroutineScope = rememberCoroutineScope()

    val locationName by srpViewModel.locationName.collectAsStateWithLifecycle()
    // Starts true and is kept across recompositions. Only changeBottomNavVisibility and the
    // screen-switch effect below write it, and SRPScaffoldContent reads it to show or hide the
    // bottom bar on the map.
    var bottomNavVisibility by remember { mutableStateOf(true) }
    // Remembered without keys, so mapActions, which is created once per view model, keeps a lambda
    // that still writes this same state.
    val changeBottomNavVisibility: (Boolean) -> Unit = remember { { visible -> bottomNavVisibility = visible } }

    // The action lambdas below are remembered once, so they read these updated-state holders to
    // reach the newest callbacks instead of the ones captured in the first composition.
    val currentOnBuildingClicked by rememberUpdatedState(onBuildingClicked)
    val currentOnListingClicked by rememberUpdatedState(onListingClicked)
    val currentOnMediaGalleryClick by rememberUpdatedState(onMediaGalleryClick)
    val currentOnShareClick by rememberUpdatedState(onShareClick)
    // Lets the media gallery callback pick its screen name from the mode shown at click time
    // rather than the mode shown when cardActions was built.
    val currentScreen by rememberUpdatedState(screen)

    // Map clicks always report SRP_MAP with a null click type, because map callers pass only the
    // item.
    val onBuildingMapClicked = remember {
        { building: Building -> currentOnBuildingClicked(building, TrackingScreenName.SRP_MAP, null) }
    }
    val onListingMapClicked = remember {
        { listing: Listing -> currentOnListingClicked(listing, TrackingScreenName.SRP_MAP, null) }
    }
    // List clicks forward the card's click type and always report SRP_LIST.
    val onBuildingListClicked = remember {
        { building: Building, trackingClickType: TrackingClickType? ->
            currentOnBuildingClicked(building, TrackingScreenName.SRP_LIST, trackingClickType)
        }
    }
    val onListingListClicked = remember {
        { listing: Listing, trackingClickType: TrackingClickType? ->
            currentOnListingClicked(listing, TrackingScreenName.SRP_LIST, trackingClickType)
        }
    }

    // Tracks the FILTERS screen view before running the caller's callback. Being keyed on
    // onFiltersClick, a new caller lambda also rebuilds listScreenActions, which is keyed on this
    // value.
    val filtersClick = remember(srpViewModel, onFiltersClick) {
        {
            srpViewModel.trackScreenView(TrackingScreenName.FILTERS)
            onFiltersClick()
        }
    }
    // Keyed only on srpViewModel. For example, cards created while the list is shown but tapped
    // after switching to the map send SRP_MAP, because currentScreen is read inside the click.
    val cardActions = remember(srpViewModel) {
        listingCardActions(
            context = context,
            srpViewModel = srpViewModel,
            onMediaGalleryClick = { listing ->
                currentOnMediaGalleryClick(
                    listing,
                    when (currentScreen) {
                        SRPScreenState.List -> TrackingScreenName.SRP_LIST
                        SRPScreenState.Map -> TrackingScreenName.SRP_MAP
                    },
                )
            },
            onShareClick = { property, trackingClickType -> currentOnShareClick(property, trackingClickType) },
        )
    }
    // The two copies differ only in breadcrumb, so list cards report SRP_LISTING_CARD and map
    // cards report MAP_LISTING_CARD. Both are rebuilt only when cardActions is.
    val listCardActions = remember(cardActions) { cardActions.copy(breadcrumb = TrackingBreadcrumb.SRP_LISTING_CARD) }
    val mapCardActions = remember(cardActions) { cardActions.copy(breadcrumb = TrackingBreadcrumb.MAP_LISTING_CARD) }
    // Forwards item visibility updates straight to the view model, and is shared by both the list
    // and the map.
    val listingTrackingActions = remember(srpViewModel) {
        ListingTrackingActions(
            updateItemsOnScreen = srpViewModel::updateItemsOnScreen,
            updateItemOnScreen = srpViewModel::updateItemOnScreen,
        )
    }

    // Paging, refresh, sort and announcement dismissal go straight to the view model. The filters
    // action goes through filtersClick, so it is tracked.
    val listScreenActions = remember(srpViewModel, filtersClick) {
        ListScreenActions(
            loadMore = srpViewModel::loadMore,
            refresh = srpViewModel::refresh,
            onSort = srpViewModel::onSort,
            onFiltersClick = filtersClick,
            onCostsAndFeesAnnouncementDismiss = srpViewModel::dismissCostAndFeesAnnouncement,
        )
    }
    // Lets the map hide or show the bottom navigation and report listing selection, camera
    // location and zoom to the view model.
    val mapActions = remember(srpViewModel) {
        RentMapActions(
            changeBottomNavVisibility = changeBottomNavVisibility,
            selectListing = srpViewModel::selectListing,
            unselectListing = srpViewModel::unselectListing,
            saveLocation = srpViewModel::saveMapLocation,
            saveZoomLevel = srpViewModel::saveZoomLevel,
        )
    }
    // Saving always tracks the attempt first. A guest is sent to sign-in: the view model records a
    // sign-in screen view and a flag, then the caller gets the originating screen. A signed-in
    // user saves directly. Editing tracks the action and then opens the edit activity.
    val savedSearchActions = remember(srpViewModel, context) {
        SavedSearchActions(
            saveSearch = {
                srpViewModel.trackSaveSearch()
                if (srpViewModel.isGuestUser()) {
                    srpViewModel.trackScreenView(TrackingScreenName.SAVED_SEARCH_SIGN_IN)
                    srpViewModel.setSavedSearchSignIn(true)
                    onSavedSearchLogin(srpViewModel.originatingScreen)
                } else {
                    srpViewModel.saveSearch()
                }
            },
            editSavedSearch = { savedSearch ->
                srpViewModel.trackEditSearch()
                EditSavedActivity.start(context, savedSearch)
            },
        )
    }

    // Starts hidden. The hidden state must stay allowed, because the sheet both starts there and
    // returns there through hide().
    val sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
    // Shared by the sheet content, which hides it after saving, and by SRPScaffoldContent, which
    // expands or hides it when the form changes.
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
    val sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)

    // With no drag handle and swiping disabled, the sheet moves only through the expand() and
    // hide() calls in code. testTagsAsResourceId exposes the test tags below, such as srp_filter,
    // as resource ids for UI automation.
    BottomSheetScaffold(
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        scaffoldState = scaffoldState,
        sheetShape = sheetShape,
        sheetContainerColor = MaterialTheme.colorScheme.surface,
        sheetDragHandle = null,
        sheetSwipeEnabled = false,
        sheetContent = {
            SavedSearchSheetContent(
                mainViewModel = mainViewModel,
                srpViewModel = srpViewModel,
                searchSaved = uiState.searchSaved,
                context = context,
                scope = coroutineScope,
                scaffoldState = scaffoldState,
            )
        },
    ) {
        // When the view model has no location name yet, the generic city/state/zip string resource
        // is shown in the search bar and the list instead.
        SRPScaffoldContent(
            srpViewModel = srpViewModel,
            uiState = uiState,
            screen = screen,
            snackbarHostState = snackbarHostState,
            bottomNavigationActions = bottomNavigationActions,
            bottomNavVisibility = bottomNavVisibility,
            scaffoldState = scaffoldState,
            locationName = locationName ?: stringResource(R.string.city_state_zip),
            onSearch = onSearch,
            onCloseMatchOptionClicked = onCloseMatchOptionClicked,
            savedSearchActions = savedSearchActions,
            listScreenActions = listScreenActions,
            listListingCardActions = listCardActions,
            mapListingCardActions = mapCardActions,
            listingTrackingActions = listingTrackingActions,
            mapActions = mapActions,
            onFiltersClick = filtersClick,
            listOnBuildingClicked = onBuildingListClicked,
            listOnListingClicked = onListingListClicked,
            mapOnBuildingClicked = onBuildingMapClicked,
            mapOnListingClicked = onListingMapClicked,
        )
    }

    // The bottom navigation is shown again whenever the screen switches between list and map.
    LaunchedEffect(screen) {
        when (screen) {
            SRPScreenState.List -> changeBottomNavVisibility(true)
            SRPScreenState.Map -> changeBottomNavVisibility(true)
        }
    }
}

/**
 * Wires the saved-search form inside the bottom sheet to the view models. It also closes the sheet
 * once the preferences are stored.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SavedSearchSheetContent(
    mainViewModel: MainViewModel,
    srpViewModel: SRPViewModel,
    searchSaved: SearchSavedForm?,
    context: Context,
    scope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
) {
    // Records the user's choice first. If the app's system notifications are turned off, it then
    // records false and asks the main view model to prompt for permission. For example, checking
    // the box with notifications disabled sends true, then false, then shows the prompt.
    val onPushNotificationsChanged = remember(srpViewModel, context, mainViewModel) {
        { isChecked: Boolean ->
            srpViewModel.onSearchSavedPushNotificationChanged(isChecked)
            val pushNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (!pushNotificationsEnabled) {
                srpViewModel.onSearchSavedPushNotificationChanged(false)
                mainViewModel.promptPushNotificationsPermission(context)
            }
        }
    }
    // Both the email toggle and name edits are passed straight through as view model method
    // references.
    val onEmailNotificationChanged = remember(srpViewModel) {
        srpViewModel::onSearchSavedEmailNotificationChanged
    }
    val onNameChanged = remember(srpViewModel) { srpViewModel::onSearchSavedNameChanged }
    // A suspend lambda that tracks completion before the update. hide() is itself suspending, so
    // the completion callback launches it in scope. Keyed on searchSaved, so a new form yields a
    // new lambda.
    val onSaveSearchPreferences = remember(srpViewModel, scope, scaffoldState, searchSaved) {
        suspend {
            srpViewModel.trackSavedSearchDone()
            srpViewModel.onSearchSavedPreferencesUpdate {
                scope.launch {
                    scaffoldState.bottomSheetState.hide()
                }
            }
        }
    }
    // Built on every recomposition from the remembered lambdas above.
    val actions = SavedSearchPreferencesActions(
        onPushNotificationChanged = onPushNotificationsChanged,
        onEmailNotificationChanged = onEmailNotificationChanged,
        onNameChanged = onNameChanged,
        onDone = onSaveSearchPreferences,
    )
    // The rationale state and its reset both come from the main view model, which owns the
    // notification-permission prompt started above.
    val showNotificationsPermissionRationaleState = mainViewModel.showNotificationsPermissionRationaleState
    val onResetNotificationPermissionRationale = remember(mainViewModel) { mainViewModel::resetNotificationPermissionRationale }
    SearchSaved(
        context = context,
        searchSavedForm = searchSaved,
        searchSavedPreferencesActions = actions,
        showNotificationsPermissionRationaleState = showNotificationsPermissionRationaleState,
        reset = onResetNotificationPermissionRationale,
    )
}

/**
 * Lays out the main scaffold for the current mode and connects the error snackbars and the
 * saved-search sheet to view model state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SRPScaffoldContent(
    srpViewModel: SRPViewModel,
    uiState: SrpUiState,
    screen: SRPScreenState,
    snackbarHostState: SnackbarHostState,
    bottomNavigationActions: BottomNavigationActions,
    bottomNavVisibility: Boolean,
    scaffoldState: BottomSheetScaffoldState,
    locationName: String,
    onSearch: () -> Unit,
    onCloseMatchOptionClicked: (String) -> Unit,
    savedSearchActions: SavedSearchActions,
    listScreenActions: ListScreenActions,
    listListingCardActions: ListingCardActions,
    mapListingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    mapActions: RentMapActions,
    onFiltersClick: () -> Unit,
    listOnBuildingClicked: (Building, TrackingClickType?) -> Unit,
    listOnListingClicked: (Listing, TrackingClickType?) -> Unit,
    mapOnBuildingClicked: (Building) -> Unit,
    mapOnListingClicked: (Listing) -> Unit,
) {
    // Height in pixels of the bottom navigation bar. It is 0 until the bar is first laid out and
    // keeps its last measured value while the bar is hidden.
    val navBarHeight = remember { mutableIntStateOf(0) }
    val currentSearch = uiState.currentSearch
    val onFavoritesErrorDismiss = remember(srpViewModel) { srpViewModel::resetFavoritesError }
    val onSavedSearchErrorDismiss = remember(srpViewModel) { srpViewModel::resetSavedSearchError }
    val onPhoneCallingErrorDismiss = remember(srpViewModel) { srpViewModel::resetPhoneCallingError }
    val searchSaved = uiState.searchSaved
    // Location picks from the search bar are sent to the view model's setLocation.
    val onLocationChanged = remember(srpViewModel) { { location: Location -> srpViewModel.setLocation(location) } }
    val onShowMap = remember(srpViewModel) { srpViewModel::showMap }
    val onShowList = remember(srpViewModel) { srpViewModel::showList }

    // The top bar switches between list and map through the view model. The bottom bar animates in
    // and out, and the content area gets the inner padding.
    MainScreenScaffold(
        snackbarHostState = snackbarHostState,
        topBar = {
            SearchBar(
                locationName = locationName,
                onLocation = onLocationChanged,
                onListClicked = onShowMap,
                onMapClicked = onShowList,
                onSearchClicked = onSearch,
                screen = screen,
                snackbarHostState = snackbarHostState,
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = screen == SRPScreenState.List || (screen == SRPScreenState.Map && bottomNavVisibility),
            ) {
                // The bar stays visible in list mode. In map mode it shows only while
                // bottomNavVisibility is true. Each layout pass stores its height in navBarHeight,
                // which MapScreen receives.
                BottomNavigationBar(
                    bottomNavigationActions = bottomNavigationActions,
                    currentRoute = Srp,
                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        navBarHeight.intValue = layoutCoordinates.size.height
                    },
                )
            }
        },
    ) { innerPadding ->
        FavoritesErrorHandler(
            favoritesErrorState = srpViewModel.favoritesErrorState,
            resetShowError = onFavoritesErrorDismiss,
            snackbarHostState = snackbarHostState,
        )
        // isPreferencesUpdate is true while a saved-search form is open, which lets the handler
        // tell a failed preferences update apart from a failed initial save.
        SaveSearchErrorHandler(
            error = srpViewModel.savedSearchError,
            resetShowError = onSavedSearchErrorDismiss,
            isPreferencesUpdate = searchSaved != null,
            snackbarHostState = snackbarHostState,
        )
        PhoneCallingErrorHandler(
            phoneCallingErrorState = srpViewModel.phoneCallingErrorState,
            onPhoneCallingErrorDismiss = onPhoneCallingErrorDismiss,
            snackbarHostState = snackbarHostState,
        )

        // The saved-search sheet is shown while a saved-search form is present.
        LaunchedEffect(searchSaved) {
            // expand() and hide() suspend until the sheet animation ends. If the form changes
            // mid-animation, the effect is cancelled and restarted with the new key.
            if (uiState.searchSaved != null) {
                scaffoldState.bottomSheetState.expand()
            } else {
                scaffoldState.bottomSheetState.hide()
            }
        }

        // Only one of the two screens is composed at a time, chosen by the state's subtype.
        when (uiState) {
            is SrpUiState.ListState -> {
                // Paging data, sort, announcement and close-match options come from the list
                // state. The filter count falls back to 0 when the current search has no filters.
                ListScreen(
                    padding = innerPadding,
                    listings = uiState.propertiesState.items,
                    total = uiState.propertiesState.total,
                    locationName = locationName,
                    filtersCount = currentSearch.filters?.count ?: 0,
                    loadingState = uiState.propertiesState.loadingState,
                    hasMore = uiState.propertiesState.hasMore,
                    sort = currentSearch.sort,
                    showCostAndFeesAnnouncement = uiState.showCostAndFeesAnnouncement,
                    closeMatch = uiState.closeMatch,
                    listScreenActions = listScreenActions,
                    savedSearchActions = savedSearchActions,
                    listingCardActions = listListingCardActions,
                    listingTrackingActions = listingTrackingActions,
                    savedSearchMode = uiState.savedSearchMode,
                    onBuildingClicked = listOnBuildingClicked,
                    onCloseMatchOptionClicked = onCloseMatchOptionClicked,
                    onListingClicked = listOnListingClicked,
                )
            }
            is SrpUiState.MapState -> {
                // The map is drawn only once the current search has a location. Until then a
                // centred progress indicator fills the content area.
                currentSearch.location?.let {
                    // Gets the measured nav bar height so map content can sit above the bottom
                    // bar. Its cards use the map breadcrumb and its clicks report SRP_MAP.
                    MapScreen(
                        innerPaddings = innerPadding,
                        navBarHeight = navBarHeight.intValue,
                        location = it,
                        buildings = uiState.propertiesState.items,
                        selectedListing = uiState.selectedProperty,
                        mapActions = mapActions,
                        savedSearchActions = savedSearchActions,
                        listingCardActions = mapListingCardActions,
                        savedSearchMode = uiState.savedSearchMode,
                        filtersCount = currentSearch.filters?.count ?: 0,
                        onFiltersClick = onFiltersClick,
                        isLoading = uiState.mapLoading,
                        mapConfig = uiState.mapConfig,
                        listingTrackingActions = listingTrackingActions,
                        onBuildingClicked = mapOnBuildingClicked,
                        onListingClicked = mapOnListingClicked,
                        listingsCount = uiState.propertiesState.total,
                    )
                } ?: Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}

/**
 * Places the filters button at the start and the saved-search button at the end of a full-width
 * row, with 8dp vertical padding.
 */
@Composable
fun StickyActionBarContent(
    filtersCount: Int,
    onFiltersClick: () -> Unit,
    savedSearchMode: SavedSearchMode,
    savedSearchActions: SavedSearchActions,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        FiltersButton(
            filtersCount = filtersCount,
            onFiltersClick = onFiltersClick,
        )
        SavedSearchButton(
            savedSearchMode = savedSearchMode,
            savedSearchActions = savedSearchActions,
        )
    }
}

@Composable
fun FiltersButton(
    filtersCount: Int,
    onFiltersClick: () -> Unit,
) {
    // Fixed at 40dp high and capped at 128dp wide, with 4dp rounded corners. A click runs
    // onFiltersClick, which in SRPScreen is the tracking wrapper.
    RentButton(
        false,
        onFiltersClick,
        Modifier
            .height(40.dp)
            .widthIn(max = 128.dp),
        true,
        RoundedCornerShape(4.dp),
    ) {
        // A positive count shows the counted label, with the count passed as both format
        // arguments. Zero or a negative count shows the plain filters label. The srp_filter test
        // tag marks the text for UI tests.
        RentPrimaryButtonTextBig(
            text = if (filtersCount > 0) {
                stringResource(R.string.filters_with_count, filtersCount, filtersCount)
            } else {
                stringResource(R.string.filters)
            },
            modifier = Modifier
                .semantics { testTag = "srp_filter" },
        )
    }
}

/**
 * Builds the card actions that both card variants share. Favorites and interactions go to the view
 * model, while gallery and share go to the given callbacks. The CTA factory builds call, contact
 * and tour actions for each listing, carrying the card's breadcrumb.
 */
private fun listingCardActions(
    context: Context,
    srpViewModel: SRPViewModel,
    onMediaGalleryClick: (Listing) -> Unit,
    onShareClick: (Property, TrackingClickType?) -> Unit,
): ListingCardActions {
    // ctaFactory runs for each listing with that card's breadcrumb, and the call, contact and tour
    // actions it builds all forward that breadcrumb. isEmailFormEnabled is checked each time the
    // factory runs.
    return ListingCardActions(
        setFavorite = srpViewModel::setListingFavorite,
        show3DGallery = onMediaGalleryClick,
        shareProperty = onShareClick,
        interacted = srpViewModel::trackInteraction,
        ctaFactory = { listing, breadcrumb ->
            srpViewModel.getListingCTAs(
                listing = listing,
                context = context,
                actions = CTABaseActions(
                    callProperty = { callListing -> srpViewModel.onPhoneCallClicked(callListing, breadcrumb, context) },
                    onContactPropertyClick = if (srpViewModel.isEmailFormEnabled()) {
                        { property ->
                        srpViewModel.trackListingContactClicked(
                            listing = property,
                            clickType = property.getListingType(),
                        )
                        // The contact click is tracked with the paid or free type before the email
                        // form starts, and the form gets the income-restriction flag and the
                        // originating screen.
                        ContactPropertyActivity.start(
                            context = context,
                            listing = property,
                            showIncomeRestricted = srpViewModel.showIncomeRestricted(property),
                            originatingScreen = srpViewModel.originatingScreen,
                            breadcrumb = breadcrumb,
                        )
                    }
                    } else {
                        // With the email form disabled, the contact action is null.
                        null
                    },
                    requestTour = { property ->
                        srpViewModel.onRequestTourClicked(
                            listing = property,
                            clickType = property.getListingType(),
                        )
                        if (srpViewModel.isRequestTourV2()) {
                            // The tour request is tracked first. isRequestTourV2 is then checked
                            // at click time to choose between the two tour activities, which
                            // receive the same arguments.
                            RequestTourV2Activity.start(
                                context = context,
                                listing = property,
                                showIncomeRestricted = srpViewModel.showIncomeRestricted(property),
                                originatingScreen = srpViewModel.originatingScreen,
                                breadcrumb = breadcrumb,
                            )
                        } else {
                            RequestTourActivity.start(
                                context = context,
                                listing = property,
                                showIncomeRestricted = srpViewModel.showIncomeRestricted(property),
                                originatingScreen = srpViewModel.originatingScreen,
                                breadcrumb = breadcrumb,
                            )
                        }
                    },
                ),
            )
        },
    )
}

/**
 * Maps a property to PAID when isPaid() is true and to FREE otherwise. This value is the click
 * type sent when tracking contact and tour clicks.
 */
internal fun Property.getListingType(): TrackingClickType = if (this.isPaid()) TrackingClickType.PAID else TrackingClickType.FREE
