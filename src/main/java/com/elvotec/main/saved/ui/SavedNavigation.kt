/*
 * Adds the saved tab's destination to the navigation graph. On the Favorites route it takes a
 * SavedViewModel and a share handler from Koin, may switch the view model to the searches page,
 * and hands SavedScreen callbacks. The listing, gallery and login callbacks pass the saved screen
 * name on. Sharing first reports to the view model, then runs the handler.
 */
package com.elvotec.main.saved.ui

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.ui.SavedSearchLogin
import com.elvotec.main.saved.presentation.SavedScreenState
import com.elvotec.main.saved.presentation.SavedViewModel
import com.elvotec.main.ui.BottomNavigationActions
import org.koin.compose.viewmodel.koinViewModel

/**
 * The saved tab. A launch on the saved searches (their deep link) opens on the searches page.
 */
fun NavGraphBuilder.saved(
    bottomNavigationActions: BottomNavigationActions,
    startFeature: StartFeature,
    navController: NavController,
    navigateToListingDetail: (Listing, TrackingScreenName) -> Unit,
    onMediaGalleryClick: (Property, TrackingScreenName) -> Unit,
) = composable<Favorites> {
    val context = LocalContext.current
    val viewModel = koinViewModel<SavedViewModel>()
    val share = koinInjectShareHandler(context, TrackingScreenName.SAVED)
    // Set before the screen is first composed, as the pager reads it only when it is created.
    remember(viewModel) {
        // remember keyed on the view model runs this block once per view model instance. Later
        // recompositions therefore don't force the page back to searches after the user has moved
        // to favorites. Any other start feature leaves the page as the view model has it.
        if (startFeature == StartFeature.SAVED_SEARCHES) {
            viewModel.currentView = SavedScreenState.Searches
        }
    }

    // Listing and gallery clicks carry the saved screen name, so the screens they open get it. A
    // share is reported through the view model before the handler runs.
    SavedScreen(
        savedViewModel = viewModel,
        bottomNavigationActions = bottomNavigationActions,
        onListingClicked = { listing -> navigateToListingDetail(listing, TrackingScreenName.SAVED) },
        onMediaGalleryClick = { listing -> onMediaGalleryClick(listing, TrackingScreenName.SAVED) },
        onSavedSearchLogin = { navController.navigate(SavedSearchLogin(TrackingScreenName.SAVED)) },
        onShareClick = { property, clickType ->
            viewModel.onPropertyShared(property, clickType)
            share(property)
        },
    )
}
