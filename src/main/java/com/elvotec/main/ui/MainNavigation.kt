/*
 * Sets up the main screen's navigation as a Compose NavHost inside a modal bottom sheet layout, so
 * destinations registered as sheets open over the other screens. MainScreenNavGraph picks the
 * start destination from a resolved start feature. Each bottom-tab callback records the active
 * tab, may store a start feature and tracks a screen view before it navigates. These callbacks,
 * one shared snackbar state and the caller's listing-detail callback are passed into each
 * destination's graph builder. A destination-changed listener lives as long as the controller and
 * reports screen views for trackable routes, while Datadog's effect observes views separately.
 */
package com.elvotec.main.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.base.foundation.composable.widgets.RentNavHost
import com.elvotec.base.foundation.extensions.navigateHideKeyboard
import com.elvotec.bdp.ui.BuildingDetailPage
import com.elvotec.bdp.ui.buildingDetailPage
import com.elvotec.domain.model.FeatureAlert
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.TrackingActiveTab
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.fullScreenMediaGalleryTrackingScreen
import com.elvotec.gallery.presentation.mediaGalleryTrackingScreen
import com.elvotec.gallery.ui.MediaGallery
import com.elvotec.gallery.ui.MediaGalleryFullscreen
import com.elvotec.gallery.ui.mediaGallery
import com.elvotec.gallery.ui.mediaGalleryFullscreen
import com.elvotec.location.dialog.LocationDialog
import com.elvotec.location.dialog.locationDialog
import com.elvotec.main.account.ui.Account
import com.elvotec.main.account.ui.account
import com.elvotec.main.account.ui.savedSearchLogin
import com.elvotec.main.featurealert.ui.FeatureAlertScreen
import com.elvotec.main.home.ui.Home
import com.elvotec.main.home.ui.home
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.saved.ui.Favorites
import com.elvotec.main.saved.ui.saved
import com.elvotec.main.srp.presentation.SRPScreenState
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.main.srp.ui.Srp
import com.elvotec.main.srp.ui.srp
import com.elvotec.school.ui.SchoolDisclaimer
import com.elvotec.school.ui.schoolDisclaimer
import com.stefanoq21.material3.navigation.rememberBottomSheetNavigator
import com.stefanoq21.material3.navigation.ModalBottomSheetLayout

/**
 * Listing detail is never a destination of this controller: every listing click from any
 * destination goes to navigateToListingDetail, so the caller decides how it opens.
 */
@Composable
fun MainScreenNavGraph(
    mainViewModel: MainViewModel,
    srpViewModel: SRPViewModel,
    initialFeature: StartFeature?,
    featureAlert: FeatureAlert?,
    navigateToListingDetail: (targetScreen: Listing, from: TrackingScreenName, requestFocus: TrackingClickType?) -> Unit,
) {
    // skipPartiallyExpanded = true makes sheets open at full height instead of stopping
    // half-expanded.
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipPartiallyExpanded = true)
    // rememberSaveable keeps the last seen route across configuration changes and process restore,
    // so when the listener fires again for the same destination after a restore, it is not counted
    // as a new view.
    val routeNavigatedTo = rememberSaveable { mutableStateOf<String?>(null) }
    // The bottom sheet navigator is added to the controller so that sheet destinations render in
    // the ModalBottomSheetLayout below.
    val navController = rememberNavController(bottomSheetNavigator).apply {
        // Observe the new screen view with datadog.
        NavigationViewTrackingEffect(
            navController = this,
        )
    }
    // Keyed on navController, so the listener is registered again only for a new controller, and
    // onDispose removes the old one so it never tracks on its own.
    DisposableEffect(navController) {
        val listener =
            NavController.OnDestinationChangedListener { _, destination, _ ->
                val route = destination.route
                // Track only when the route actually changed to a trackable screen.
                if (route != null && (route != routeNavigatedTo.value)) {
                    // Only routes that TrackableRoutes maps to a screen name are reported; a null
                    // result means the route is not tracked.
                    TrackableRoutes.getScreenName(route)?.let { screenName ->
                        mainViewModel.trackScreenView(screenName)
                    }
                }
                // Updated even for null or untrackable routes, so the comparison always uses the
                // latest destination; for example, A then untrackable B then A reports A twice.
                routeNavigatedTo.value = route
            }
        navController.addOnDestinationChangedListener(listener)
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }
    // One snackbar state is shared by the Home, search and building detail destinations.
    val snackbarHostState = remember { SnackbarHostState() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // The resolved feature chooses the NavHost start destination and is also handed to the saved
    // destination.
    val startFeature = mainViewModel.getStartFeature(initialFeature)

    // When the home feed is disabled, BottomNavigationActions receives null for Home instead of a
    // callback.
    val onHomeClick = if (mainViewModel.isHomeFeedEnabled()) {
        {
            mainViewModel.setActiveTab(TrackingActiveTab.HOME_FEED)
            mainViewModel.storeStartFeature(StartFeature.HOME_FEED)
            srpViewModel.trackScreenView(screenName = TrackingScreenName.HOME_FEED)
            navController.navigate(Home)
        }
    } else {
        null
    }

    // The stored start feature and the tracked screen follow the search screen's current Map or
    // List state; in Map state this stores SRP_MAP and tracks SRP_MAP, but both modes navigate to
    // the same Srp destination.
    val onSrpClick = {
        mainViewModel.setActiveTab(TrackingActiveTab.SRP)
        when (srpViewModel.srpScreenState.value) {
            SRPScreenState.Map -> {
                mainViewModel.storeStartFeature(StartFeature.SRP_MAP)
                srpViewModel.trackScreenView(TrackingScreenName.SRP_MAP)
            }
            SRPScreenState.List -> {
                mainViewModel.storeStartFeature(StartFeature.SRP_LIST)
                srpViewModel.trackScreenView(TrackingScreenName.SRP_LIST)
            }
        }
        navController.navigateHideKeyboard(Srp, keyboardController)
    }
    // Unlike Home and search, the Saved and Account clicks store no start feature, so these
    // callbacks never change it.
    val onSavedClick = {
        mainViewModel.setActiveTab(TrackingActiveTab.SAVED)
        srpViewModel.trackScreenView(TrackingScreenName.SAVED)
        navController.navigate(Favorites)
    }

    val onAccountClick = {
        mainViewModel.setActiveTab(TrackingActiveTab.ACCOUNT)
        srpViewModel.trackScreenView(TrackingScreenName.ACCOUNT)
        navController.navigate(Account)
    }

    val bottomNavigationActions =
        BottomNavigationActions(onHomeClick, onSrpClick, onSavedClick, onAccountClick)

    // When an alert is given, it is drawn next to the navigation layout and receives the same tab
    // actions.
    featureAlert?.let { FeatureAlertScreen(featureAlert, bottomNavigationActions) }

    // Shared by the home, search, saved and building detail destinations; it tracks the gallery
    // screen derived from the property, then navigates with the screen the click came from.
    val onMediaGalleryClick = { property: Property, from: TrackingScreenName ->
        mainViewModel.trackScreenView(property.mediaGalleryTrackingScreen())
        navController.navigate(
            MediaGallery(
                property,
                from,
            ),
        )
    }
    // With sheet gestures off and no drag handle, a sheet cannot be dragged shut; it closes only
    // through the navigateUp or popBackStack callbacks wired below. The modifier starts the layout
    // 24dp below the status bar.
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetGesturesEnabled = false,
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        dragHandle = null,
        sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        modifier = Modifier
            .statusBarsPadding()
            .padding(top = 24.dp),
    ) {
        // The start destination is read only when the NavHost first builds its graph, so a later
        // change to startFeature does not move the user.
        val initialScreen = getInitialScreen(startFeature)
        // The builder is remembered against every changing value it captures, so a new graph is
        // built only when one of them changes; a captured value left out of the keys would stay
        // stale. snackbarHostState is not a key, but it is itself remembered.
        val navGraph: NavGraphBuilder.() -> Unit = remember(
            bottomNavigationActions,
            navController,
            mainViewModel,
            startFeature,
            srpViewModel,
            navigateToListingDetail,
            onMediaGalleryClick,
        ) {
            {
                // Home
                home(
                    bottomNavigationActions,
                    snackbarHostState,
                    navController,
                    navigateToListingDetail,
                    onMediaGalleryClick,
                )

                // Search
                srp(
                    bottomNavigationActions,
                    mainViewModel,
                    snackbarHostState,
                    srpViewModel,
                    { navController.popBackStack() },
                    navController,
                    navigateToListingDetail,
                    onMediaGalleryClick,
                    navigateToBuildingDetailPage = { targetBuilding, from, requestFocus ->
                        navController.navigate(
                            BuildingDetailPage(
                                targetBuilding.id,
                                from,
                                requestFocus,
                            ),
                        )
                    },
                )

                // Saved
                saved(
                    bottomNavigationActions,
                    startFeature,
                    navController,
                    { targetScreen, from ->
                        navigateToListingDetail(targetScreen, from, null)
                    },
                    onMediaGalleryClick,
                )

                // Account
                account(bottomNavigationActions)

                // SavedSearchLogin
                savedSearchLogin(
                    navController,
                )

                // Gallery
                mediaGallery(
                    onBackClick = {
                        navController.popBackStack()
                    },
                    onListingClick = { targetScreen, from ->
                        navigateToListingDetail(targetScreen, from, null)
                    },
                    onNavigateToFullscreenGallery = { property, mode, startIndex, trackingScreenSource ->
                        mainViewModel.trackScreenView(property.fullScreenMediaGalleryTrackingScreen())
                        navController.navigate(
                            MediaGalleryFullscreen(
                                property,
                                mode,
                                startIndex,
                                trackingScreenSource,
                            ),
                        )
                    },
                )
                // Choosing a property in fullscreen first leaves the fullscreen gallery and then
                // opens the regular gallery for that property, so back does not return to
                // fullscreen.
                mediaGalleryFullscreen(
                    onPropertySelected = { property, prevScreen ->
                        navController.navigateUp()
                        onMediaGalleryClick(property, prevScreen)
                    },
                )

                // Listing clicks from the building page are always tagged BUILDING_DETAIL_PAGE and
                // pass no focus request, and location clicks open LocationDialog with the location
                // and screen state.
                buildingDetailPage(
                    onListingClicked = { targetScreen ->
                        navigateToListingDetail(
                            targetScreen,
                            TrackingScreenName.BUILDING_DETAIL_PAGE,
                            null,
                        )
                    },
                    onLocationClicked = { location, screenStateProp ->
                        navController.navigate(
                            LocationDialog(
                                property = location,
                                state = screenStateProp,
                            ),
                        )
                    },
                    onMediaGalleryClicked = onMediaGalleryClick,
                    onSchoolDisclaimerClicked = {
                        mainViewModel.trackScreenView(TrackingScreenName.PDP_SCHOOL_DISCLAIMER)
                        navController.navigate(SchoolDisclaimer)
                    },
                    onUpClicked = navController::navigateUp,
                    snackbarHostState = snackbarHostState,
                )

                // The location dialog and the school disclaimer both close through navigateUp.
                locationDialog(
                    onBackClick = navController::navigateUp,
                )

                schoolDisclaimer(
                    onBackClick = navController::navigateUp,
                )
            }
        }
        // The host receives the start destination object and the remembered builder, so it follows
        // the graph defined above.
        RentNavHost(
            navController = navController,
            startDestination = initialScreen,
            builder = navGraph,
        )
    }
}

/**
 * Because the when is used as a value, it must cover every StartFeature constant, so adding a
 * constant needs a branch here. Both search modes map to Srp, because Map or List is kept as
 * search screen state and is not a separate destination.
 */
private fun getInitialScreen(startFeature: StartFeature): Any {
    return when (startFeature) {
        StartFeature.HOME_FEED -> Home
        StartFeature.SRP_LIST -> Srp
        StartFeature.SRP_MAP -> Srp
        StartFeature.SAVED_SEARCHES -> Favorites
    }
}
