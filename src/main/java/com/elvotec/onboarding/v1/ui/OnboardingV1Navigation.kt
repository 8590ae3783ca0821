/*
 * Builds a two-destination onboarding flow, a location screen and a location search screen, inside
 * one NavHost. Picking a device location, a search result or a saved search first records the
 * choice in that destination's view model and then calls onFinished. The search action pushes the
 * search route, and back pops it while hiding the keyboard. Each destination obtains its own Koin
 * view model.
 */
package com.elvotec.onboarding.v1.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.base.foundation.extensions.navigateUpHideKeyboard
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Location
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.location.presentation.LocationViewModel
import com.elvotec.location.ui.OnboardingLocationSearchScreen
import com.elvotec.onboarding.v1.presentation.OnboardingV1ViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Start destination; navigate calls and composable registrations must use these exact strings or
 * navigation fails to find the route.
 */
private const val ROUTE_LOCATION = "onboarding-location"
private const val ROUTE_LOCATION_SEARCH = "onboarding-location-search"

@Composable
fun OnboardingNavigationV1(
    // View tracking is only attached to the controller created here
    controller: NavHostController = rememberNavController().apply {
        NavigationViewTrackingEffect(this)
    },
    onFinished: () -> Unit,
) {
    // Read once in the outer composable so the search route's back lambda can hide the keyboard
    // while popping.
    val keyboardController = LocalSoftwareKeyboardController.current

    NavHost(
        navController = controller,
        startDestination = ROUTE_LOCATION,
    ) {
        composable(ROUTE_LOCATION) {
            val viewModel: OnboardingV1ViewModel = koinViewModel()

            // Device location finishes onboarding directly, while search first tracks the search
            // screen view and then pushes the search route, so back returns here.
            OnboardingLocationScreen(
                locationFlow = viewModel.location,
                onDeviceLocationClick = { location: Location ->
                    viewModel.onLocationSelected(location)
                    onFinished()
                },
                onSearch = {
                    viewModel.trackScreenView(TrackingScreenName.ONBOARDING_LOCATION_SEARCH)
                    controller.navigate(ROUTE_LOCATION_SEARCH)
                },
            )
        }
        // onFinished is passed as onLocationSelected, so choosing a result leaves onboarding
        // without popping the search route first.
        onboardingLocationSearchRoute(
            onBack = {
                controller.navigateUpHideKeyboard(keyboardController)
            },
            onLocationSelected = onFinished,
        )
    }
}

/**
 * Extension on NavGraphBuilder so this destination registers inside the NavHost builder above.
 */
private fun NavGraphBuilder.onboardingLocationSearchRoute(
    onBack: () -> Unit,
    onLocationSelected: () -> Unit,
) {
    composable(ROUTE_LOCATION_SEARCH) {
        // parametersOf(false) hands one boolean to LocationViewModel's Koin definition.
        val viewModel: LocationViewModel = koinViewModel(
            parameters = {
                parametersOf(false)
            },
        )
        // Collection pauses while the lifecycle is below STARTED; only searchResults from this
        // state reaches the screen.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // On back, the back click and then the location screen view are tracked before popping, so
        // the next tracked screen matches what is shown.
        OnboardingLocationSearchScreen(
            onSearch = viewModel::search,
            onLocationSelected = { location: Location ->
                viewModel.onLocationSelected(location)
                onLocationSelected()
            },
            onSavedSearchSelected = { savedSearch ->
                viewModel.onSavedSearchSelected(savedSearch)
                onLocationSelected()
            },
            onBack = {
                viewModel.trackBackClick(TrackingScreenName.ONBOARDING_LOCATION_SEARCH)
                viewModel.trackScreenView(TrackingScreenName.ONBOARDING_LOCATION)
                onBack()
            },
            locationSearchState = uiState.searchResults,
            headerBackgroundColor = componentColor.navigationBarAlternateBackground,
        )
    }
}
