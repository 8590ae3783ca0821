/*
 * Registers the building detail destination on a navigation graph. The route is read from the back
 * stack entry, and its slug or id, originating screen and click type become the view model's
 * parameters. The view model's state is collected and switched between the loading, error and
 * loaded composables. Leaving the page goes through the callbacks the caller passes in, while
 * favouriting, sharing and impression tracking go through the view model.
 */
package com.elvotec.bdp.ui

import android.content.SharedPreferences
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.elvotec.base.di.pdpSectionExpansionSaver
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.extensions.getDirections
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.bdp.BuildingDetailPageUiState
import com.elvotec.bdp.BuildingDetailPageViewModel
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.saved.ui.FavoritesErrorHandler
import com.elvotec.pdp.ui.features.dialogs.RentTab
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The building detail page of the main graph: loading, the page, or an error with retry. Its units
 * open their listing page; location, gallery and schools disclaimer go to their own destinations.
 */
fun NavGraphBuilder.buildingDetailPage(
    onListingClicked: (Listing) -> Unit,
    onLocationClicked: (Property, RentTab) -> Unit,
    onMediaGalleryClicked: (Property, TrackingScreenName) -> Unit,
    onSchoolDisclaimerClicked: () -> Unit,
    onUpClicked: () -> Unit,
    snackbarHostState: SnackbarHostState,
) = composable<BuildingDetailPage>(
    // A building link reaches the main screen as its intent data (LauncherBaseActivity.startApp);
    // the nav host opens it from there, on each scheme and host the manifest's link filter takes.
    deepLinks = listOf("https://www.", "https://", "http://www.", "http://").map { prefix ->
        navDeepLink<BuildingDetailPage>(basePath = "${prefix}example.com/building")
    },
) { backStackEntry ->
    val route = backStackEntry.toRoute<BuildingDetailPage>()
    // Koin hands the three route values to the view model's constructor. The view model is scoped
    // to the current view model store owner, which is this back stack entry inside a nav
    // destination.
    val viewModel = koinViewModel<BuildingDetailPageViewModel>(
        parameters = { parametersOf(route.slugOrId, route.originatingScreen, route.clickType) },
    )
    // The context captured here serves both the share handler and the directions call in the
    // loaded branch.
    val context = LocalContext.current
    val share = koinInjectShareHandler(context, TrackingScreenName.BUILDING_DETAIL_PAGE)
    // These preferences are passed on untouched to the loaded screen.
    val saverPreferences: SharedPreferences = koinInject(qualifier = pdpSectionExpansionSaver)
    // With the lifecycle-aware collector, collection pauses while the lifecycle is below STARTED,
    // so a page in the background does not recompose on state changes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // It sits outside the when, so favourite errors reach the snackbar host in every page state.
    // The shown error is handed back to the view model through resetFavoritesError.
    FavoritesErrorHandler(
        favoritesErrorState = viewModel.favoritesErrorState,
        resetShowError = viewModel::resetFavoritesError,
        snackbarHostState = snackbarHostState,
    )
    // Units are cards like in the search results, tracked as the building page's listings.
    val listingCardActions = remember(viewModel, share) {
        // Keyed on viewModel and share, these actions are rebuilt only when either of them
        // changes. Sharing a unit reports it to the view model before opening the share sheet, the
        // same order the building's own share button uses.
        ListingCardActions(
            setFavorite = viewModel::setListingFavorite,
            shareProperty = { property, clickType ->
                viewModel.onPropertyShared(property, clickType)
                share(property)
            },
            breadcrumb = TrackingBreadcrumb.BUILDING_DETAIL_PAGE_LISTINGS,
        )
    }
    // Copying the delegated uiState into a local lets the Loaded branch smart cast it and read
    // building. In the Error branch, retry simply calls load again on the same view model.
    when (val state = uiState) {
        // Loading is matched by equality, while Error and Loaded are matched by type.
        BuildingDetailPageUiState.Loading -> BuildingDetailPageLoading()
        is BuildingDetailPageUiState.Error -> BuildingDetailsPageError(
            onBack = onUpClicked,
            onRetry = viewModel::load,
        )
        is BuildingDetailPageUiState.Loaded -> BuildingDetailPageScreen(
            uiState = state,
            listingCardActions = listingCardActions,
            onBackClick = onUpClicked,
            onDirectionsClick = { uri -> context.getDirections(uri, viewModel.trackingUseCase::trackException) },
            onListingClicked = onListingClicked,
            onLocationDialogClick = { tab -> onLocationClicked(state.building, tab) },
            onMediaGalleryClick = { onMediaGalleryClicked(state.building, TrackingScreenName.BUILDING_DETAIL_PAGE) },
            onSchoolDisclaimerClick = onSchoolDisclaimerClicked,
            onShareClick = {
                viewModel.onPropertyShared(state.building)
                share(state.building)
            },
            saverPreferences = saverPreferences,
            trackImpression = { listing -> viewModel.updateItemOnScreen(listing.id) },
        )
    }
}
