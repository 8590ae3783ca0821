/*
 * Adds two destinations to the navigation graph: the home feed and the "see all" list of one
 * section, whose route carries the section identifier. Each destination gets its view model from
 * Koin, the list's one built with the section as a parameter. The screens' callbacks report to the
 * view model first and then navigate, share or open a lead flow. homeFeedCtas builds each card's
 * lead buttons: a call is placed and then reported, e-mail contact is offered only while the form
 * is enabled, and the tour button picks one of two activities.
 */
package com.elvotec.main.home.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.base.foundation.viewmodel.interfaces.CTABaseActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttour.ui.RequestTourActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.home.presentation.HomeAllViewModel
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.home.presentation.HomeFeedViewModel
import com.elvotec.main.ui.BottomNavigationActions
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The home feed tab and the "see all" list of each of its sections.
 */
fun NavGraphBuilder.home(
    bottomNavigationActions: BottomNavigationActions,
    snackbarHostState: SnackbarHostState,
    navController: NavController,
    navigateToListingDetail: (Listing, TrackingScreenName, TrackingClickType?) -> Unit,
    onMediaGalleryClick: (Property, TrackingScreenName) -> Unit,
) {
    // The feed's callbacks are built inline here, so they close over this composition's context
    // and view model.
    composable<Home> {
        val context = LocalContext.current
        // Scoped to this back stack entry, so the feed state outlives recomposition.
        val viewModel = koinViewModel<HomeFeedViewModel>()
        // Collected with the lifecycle, so updates pause while the screen is below STARTED.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // The share handler carries the feed's screen name; each share first reports the section
        // to the view model, then shares.
        val share = koinInjectShareHandler(context, TrackingScreenName.HOME_FEED)

        // onViewAllClicked reports a screen view for the section's list before navigating to a
        // HomeAll route that carries the section.
        HomeFeedScreen(
            bottomNavigationActions = bottomNavigationActions,
            favoritesErrorState = viewModel.favoritesErrorState,
            getCtas = { listing, section -> homeFeedCtas(context, viewModel, listing, section) },
            onFavorite = { listing, isFavorite, section ->
                viewModel.onFavoriteClicked(listing, isFavorite, section.getTrackingClickType())
            },
            onListingClicked = { listing, clickType ->
                navigateToListingDetail(listing, TrackingScreenName.HOME_FEED, clickType)
            },
            onSearchClicked = { clickType ->
                viewModel.trackSearchClick(clickType)
                bottomNavigationActions.onBottomBarSearchClick()
            },
            onShare = { property, section ->
                viewModel.onPropertyShared(property, section.getTrackingClickType())
                share(property)
            },
            onViewAllClicked = { section ->
                viewModel.trackScreenView(section.getTrackingScreenName())
                navController.navigate(HomeAll(section))
            },
            resetFavoriteError = viewModel::resetFavoritesError,
            snackbarHostState = snackbarHostState,
            state = state,
            // The lazy rows report the keys of the cards on screen, which are never null.
            updateItemsOnScreen = { items -> viewModel.updateItemsOnScreen(items.filterNotNull()) },
        )
    }

    // The route object is decoded from the back stack entry's arguments to recover the section.
    composable<HomeAll> { backStackEntry ->
        val sectionIdentifier = backStackEntry.toRoute<HomeAll>().sectionIdentifier
        val context = LocalContext.current
        // The section goes to the view model's factory as a Koin parameter and becomes
        // HomeAllViewModel's sectionIdentifier; each back stack entry keeps its own instance.
        val viewModel = koinViewModel<HomeAllViewModel>(
            parameters = { parametersOf(sectionIdentifier) },
        )
        // Shares from this list are tracked under the section's screen name, not the feed's.
        val share = koinInjectShareHandler(context, sectionIdentifier.getTrackingScreenName())
        // Remembered per navController, so HomeAllScreen gets the same lambda across
        // recompositions; the trailing Unit discards popBackStack's Boolean result.
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }

        // Listing taps report the section's screen name and click type, so details opened from
        // here are told apart from those opened on the feed.
        HomeAllScreen(
            homeAllViewModel = viewModel,
            onBackClick = onBackClick,
            onListingClicked = { listing ->
                navigateToListingDetail(
                    listing,
                    sectionIdentifier.getTrackingScreenName(),
                    sectionIdentifier.getTrackingClickType(),
                )
            },
            onMediaGalleryClick = onMediaGalleryClick,
            onShareClick = { property, clickType ->
                viewModel.onPropertyShared(property, clickType)
                share(property)
            },
        )
    }
}

/**
 * The lead buttons of a home feed card. Every action reports the card's section, so the leads can
 * be told apart by where they started.
 */
private fun homeFeedCtas(
    context: Context,
    viewModel: HomeFeedViewModel,
    listing: Listing,
    section: HomeFeedIdentifier,
) = viewModel.getListingCTAs(
    listing = listing,
    context = context,
    actions = CTABaseActions(
        callProperty = { toCall ->
            val wasCalled = viewModel.callListingAsync(
                listing = toCall,
                screenName = TrackingScreenName.HOME_FEED,
                onCall = { phoneNumber -> context.phoneCall(phoneNumber, viewModel::trackException) },
            )
            viewModel.onListingCalled(
                listing = toCall,
                clickType = section.getTrackingClickType(),
                trackingBreadcrumb = section.getSectionTrackingBreadcrumb(),
                wasCalled = wasCalled,
            )
        },
        onContactPropertyClick = if (!viewModel.isEmailFormEnabled()) null else { toContact ->
            viewModel.trackListingContactClicked(toContact, section.getTrackingClickType())
            // The e-mail form opens as its own activity, given the listing, whether
            // showIncomeRestricted holds for it, the feed screen name and the section's
            // breadcrumb.
            ContactPropertyActivity.start(
                context,
                toContact,
                viewModel.showIncomeRestricted(toContact),
                TrackingScreenName.HOME_FEED,
                section.getSectionTrackingBreadcrumb(),
            )
        },
        requestTour = { toTour ->
            viewModel.onRequestTourClicked(toTour, section.getTrackingClickType())
            // The tour flow version is a remote switch, read when the button is tapped.
            if (viewModel.isRequestTourV2()) {
                // Takes the same arguments as the older tour flow; only the activity started
                // differs.
                RequestTourV2Activity.start(
                    context,
                    toTour,
                    viewModel.showIncomeRestricted(toTour),
                    TrackingScreenName.HOME_FEED,
                    section.getSectionTrackingBreadcrumb(),
                )
            } else {
                // The older tour activity, started while the V2 switch is off.
                RequestTourActivity.start(
                    context,
                    toTour,
                    viewModel.showIncomeRestricted(toTour),
                    TrackingScreenName.HOME_FEED,
                    section.getSectionTrackingBreadcrumb(),
                )
            }
        },
    ),
)
