/*
 * Registers the results tab's three destinations and connects each to its screen: the results list
 * or map, the location search opened from its search bar, and the filters shown as a bottom sheet.
 * The results route reads the SRPViewModel passed in, while the location search and the filters
 * each get their own view model from Koin. From the results, navController opens the location
 * search or the filters, and both come back through onBack. In every callback here, the tracking
 * call runs before the navigation or selection it reports.
 */
package com.elvotec.main.srp.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.CURRENT_LOCATION_ID
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.location.presentation.LocationViewModel
import com.elvotec.main.account.ui.SavedSearchLogin
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.srp.presentation.FiltersViewModel
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.main.srp.ui.filters.FiltersActions
import com.elvotec.main.srp.ui.filters.efficientfilters.EfficientFilters
import com.elvotec.main.srp.ui.location.SrpLocationSearchScreen
import com.elvotec.main.ui.BottomNavigationActions
import com.stefanoq21.material3.navigation.bottomSheet
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The search results tab: the results (list or map), their location search and their filters
 * sheet. [onBack] closes the location search or the filters.
 */
fun NavGraphBuilder.srp(
    bottomNavigationActions: BottomNavigationActions,
    mainViewModel: MainViewModel,
    snackbarHostState: SnackbarHostState,
    srpViewModel: SRPViewModel,
    onBack: () -> Unit,
    navController: NavController,
    navigateToListingDetail: (Listing, TrackingScreenName, TrackingClickType?) -> Unit,
    onMediaGalleryClick: (Property, TrackingScreenName) -> Unit,
    navigateToBuildingDetailPage: (Building, TrackingScreenName, TrackingClickType?) -> Unit,
) {
    // The results destination forwards the listing, gallery and building callbacks unchanged, so
    // the caller decides where those taps lead.
    composable<Srp> {
        SrpRoute(
            bottomNavigationActions = bottomNavigationActions,
            mainViewModel = mainViewModel,
            snackbarHostState = snackbarHostState,
            srpViewModel = srpViewModel,
            navController = navController,
            navigateToListingDetail = navigateToListingDetail,
            onMediaGalleryClick = onMediaGalleryClick,
            navigateToBuildingDetailPage = navigateToBuildingDetailPage,
        )
    }

    // The location search is a full destination of its own, and it returns to the results through
    // onBack.
    composable<SrpLocationSearch> {
        SrpLocationSearchRoute(
            snackbarHostState = snackbarHostState,
            onBack = onBack,
            navigateToListingDetail = navigateToListingDetail,
        )
    }

    // The filters are shown as a bottom sheet over the results, so the results stay underneath
    // while the sheet is open.
    bottomSheet<SrpFilters> {
        SrpFiltersRoute(onBack = onBack)
    }
}

/**
 * Connects the results screen to navigation. The search bar reports the location screen view
 * before it opens the search. The filters button opens the sheet. The saved-search login is passed
 * the screen that asked for it.
 */
@Composable
private fun SrpRoute(
    bottomNavigationActions: BottomNavigationActions,
    mainViewModel: MainViewModel,
    snackbarHostState: SnackbarHostState,
    srpViewModel: SRPViewModel,
    navController: NavController,
    navigateToListingDetail: (Listing, TrackingScreenName, TrackingClickType?) -> Unit,
    onMediaGalleryClick: (Property, TrackingScreenName) -> Unit,
    navigateToBuildingDetailPage: (Building, TrackingScreenName, TrackingClickType?) -> Unit,
) {
    // The share handler needs the context to start sharing.
    val context = LocalContext.current
    // The state is collected only while the lifecycle is at least started, so updates stop while
    // the screen is in the background.
    val uiState by srpViewModel.uiState.collectAsStateWithLifecycle()
    // The share handler is bound to the view model's originatingScreen, so every share from this
    // screen is attributed to it.
    val share = koinInjectShareHandler(context, srpViewModel.originatingScreen)

    // A share is reported to the view model first and only then handed to the share handler.
    SRPScreen(
        mainViewModel = mainViewModel,
        srpViewModel = srpViewModel,
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        bottomNavigationActions = bottomNavigationActions,
        onSearch = {
            srpViewModel.trackScreenView(TrackingScreenName.SRP_LOCATION)
            navController.navigate(SrpLocationSearch)
        },
        onBuildingClicked = navigateToBuildingDetailPage,
        onFiltersClick = { navController.navigate(SrpFilters) },
        onListingClicked = navigateToListingDetail,
        onMediaGalleryClick = onMediaGalleryClick,
        onSavedSearchLogin = { originatingScreen -> navController.navigate(SavedSearchLogin(originatingScreen)) },
        onShareClick = { property, clickType ->
            srpViewModel.onPropertyShared(property, clickType)
            share(property)
        },
        onCloseMatchOptionClicked = srpViewModel::trackCloseMatchOptionClick,
    )
}

/**
 * Picking a place or a saved search makes it the search and goes back to the results; picking a
 * listing opens it.
 */
@Composable
private fun SrpLocationSearchRoute(
    snackbarHostState: SnackbarHostState,
    onBack: () -> Unit,
    navigateToListingDetail: (Listing, TrackingScreenName, TrackingClickType?) -> Unit,
) {
    // The results screen also offers listings, which onboarding does not.
    val locationViewModel = koinViewModel<LocationViewModel> { parametersOf(true) }
    // The search screen redraws from this state as results for the typed text arrive.
    val uiState by locationViewModel.uiState.collectAsStateWithLifecycle()
    // The keyboard controller can be null when none is available; every hide call below then does
    // nothing.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The keyboard doesn't go away by itself when the search leaves the screen.
    val close = remember(keyboardController, onBack) {
        {
            // The keyboard is hidden before onBack, so it is already gone when the results come
            // back.
            keyboardController?.hide()
            // onBack is the same callback the graph uses to close the filters sheet.
            onBack()
        }
    }

    // Each pick is reported first, then passed to the view model, and then the search closes. A
    // listing is the exception: it only hides the keyboard and opens the listing, without calling
    // close.
    SrpLocationSearchScreen(
        onBack = {
            locationViewModel.trackBackClick(TrackingScreenName.SRP_LOCATION)
            close()
        },
        onLocationSelected = { location ->
            locationViewModel.trackResultClick(
                if (location.id == CURRENT_LOCATION_ID) {
                    // A location whose id is CURRENT_LOCATION_ID is the device-location entry, so
                    // it is reported with its own click type.
                    TrackingClickType.SRP_LOCATION_SEARCH_CURRENT_LOCATION
                } else {
                    // Every other place is reported as an ordinary location pick.
                    TrackingClickType.SRP_LOCATION_SEARCH_LOCATION
                },
                TrackingScreenName.SRP_LOCATION,
            )
            locationViewModel.onLocationSelected(location)
            close()
        },
        onPropertySelected = { listing ->
            locationViewModel.trackResultClick(TrackingClickType.SRP_LOCATION_SEARCH_LISTING, TrackingScreenName.SRP_LOCATION)
            keyboardController?.hide()
            navigateToListingDetail(listing, TrackingScreenName.SRP_LOCATION, TrackingClickType.SRP_LOCATION_SEARCH_LISTING)
        },
        onSavedSearchSelected = { savedSearch ->
            locationViewModel.trackResultClick(TrackingClickType.SRP_LOCATION_SEARCH_SAVED, TrackingScreenName.SRP_LOCATION)
            locationViewModel.onSavedSearchSelected(savedSearch)
            close()
        },
        onSearch = locationViewModel::search,
        snackbarHostState = snackbarHostState,
        uiState = uiState,
    )
}

/**
 * The filters start from the current search's each time the sheet opens; nothing changes the
 * search until they are applied.
 */
@Composable
private fun SrpFiltersRoute(onBack: () -> Unit) {
    // koinViewModel scopes the view model to the current view model store owner. Under navigation
    // that is the sheet's back-stack entry.
    val filtersViewModel = koinViewModel<FiltersViewModel>()
    // The sheet redraws from this state as each input changes it.
    val uiState by filtersViewModel.uiState.collectAsStateWithLifecycle()
    // This scope belongs to the sheet's composition. If the sheet leaves the composition while
    // filters are being applied, the work is cancelled and onBack is not called.
    val scope = rememberCoroutineScope()
    // The sheet gets its own snackbar host, separate from the one the graph shares with the other
    // routes, so its messages are shown inside the sheet.
    val sheetSnackbarHostState = remember { SnackbarHostState() }
    // The actions are rebuilt only when the view model or onBack changes. The scope stays the same
    // across recompositions, so it is not a key.
    val actions = remember(filtersViewModel, onBack) {
        FiltersActions(
            onCancel = onBack,
            onClearFilters = filtersViewModel::clearFilters,
            onApplyFilters = {
                scope.launch {
                    // Applying suspends until the filters are stored.
                    filtersViewModel.applyFilters()
                    // onBack runs only after applyFilters returns normally, so the sheet stays
                    // open while the filters are being stored.
                    onBack()
                }
            },
            onMinPriceChanged = filtersViewModel::setMinPrice,
            onMaxPriceChanged = filtersViewModel::setMaxPrice,
            onBedroomValueChanged = filtersViewModel::onSelectBedroom,
            onBathroomValueChanged = filtersViewModel::onSelectBathroom,
            onPropertyTypeValueChanged = filtersViewModel::onSelectPropertyType,
            onPetsValueChanged = filtersViewModel::onSelectPets,
            onAmenitiesValueChanged = filtersViewModel::onSelectAmenity,
            onMoveInDateChanged = filtersViewModel::onSelectMoveInDate,
            onAvailableNowChanged = filtersViewModel::onSelectAvailableNow,
            onWithDealsChanged = filtersViewModel::onSelectWithDeals,
            onSquareFeetChanged = filtersViewModel::onSelectSquareFeet,
        )
    }

    // The sheet reads only uiState, and every change goes back through the actions.
    EfficientFilters(
        filtersActions = actions,
        snackbarHostState = sheetSnackbarHostState,
        uiState = uiState,
    )
}
