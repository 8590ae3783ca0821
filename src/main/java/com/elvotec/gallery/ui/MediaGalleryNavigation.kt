/*
 * Registers the two gallery destinations: the sheet as a bottom sheet and the fullscreen gallery
 * as a composable screen, and both decode their route arguments through galleryTypeMap. Each
 * destination gets its view model from Koin, with values from the route as parameters. Tapping
 * media in the sheet first closes it and then opens the fullscreen gallery. Closing the fullscreen
 * gallery passes the property back through onPropertySelected. The sheet shares through the
 * handler directly; the fullscreen gallery goes through its view model's events.
 */
package com.elvotec.gallery.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.elvotec.base.foundation.CustomNavType
import com.elvotec.base.foundation.share.koinInjectShareHandler
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.FullscreenMediaGalleryEvent
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryViewModel
import com.elvotec.gallery.presentation.fullScreenMediaGalleryTrackingScreen
import com.stefanoq21.material3.navigation.bottomSheet
import kotlin.reflect.typeOf
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route arguments that are not plain values travel as JSON.
 */
private val galleryTypeMap = mapOf(
    typeOf<Property>() to CustomNavType(Property::class.java, Property.serializer()),
    typeOf<TrackingScreenName>() to CustomNavType(TrackingScreenName::class.java, TrackingScreenName.serializer()),
    typeOf<MediaGalleryMode>() to CustomNavType(MediaGalleryMode::class.java, MediaGalleryMode.serializer()),
)

/**
 * The media gallery sheet of a property. Opening a photo or tour closes the sheet and goes to the
 * fullscreen gallery, which brings the sheet back when it closes (mediaGalleryFullscreen). The
 * photo source pill opens the listing the photos belong to.
 */
fun NavGraphBuilder.mediaGallery(
    onBackClick: () -> Unit,
    onListingClick: (Listing, TrackingScreenName) -> Unit,
    onNavigateToFullscreenGallery: (Property, MediaGalleryMode, Int, TrackingScreenName) -> Unit,
) = bottomSheet<MediaGallery>(typeMap = galleryTypeMap) { backStackEntry ->
    val route = backStackEntry.toRoute<MediaGallery>()
    // The sheet is popped with onBackClick before navigating. The originating screen is carried
    // along, so the fullscreen gallery can hand it back when it closes.
    MediaGalleryRoute(
        property = route.property,
        originatingScreen = route.originatingScreen,
        onBackClick = onBackClick,
        onListingClick = onListingClick,
        onNavigateToFullscreenGallery = { mode, index ->
            onBackClick()
            onNavigateToFullscreenGallery(route.property, mode, index, route.originatingScreen)
        },
    )
}

/**
 * Collects the sheet's state and wires its callbacks to the view model, the share handler and
 * navigation.
 */
@Composable
private fun MediaGalleryRoute(
    property: Property,
    originatingScreen: TrackingScreenName,
    onBackClick: () -> Unit,
    onListingClick: (Listing, TrackingScreenName) -> Unit,
    onNavigateToFullscreenGallery: (MediaGalleryMode, Int) -> Unit,
) {
    val context = LocalContext.current
    // The parameters are used only when the view model is first created for this destination.
    val viewModel = koinViewModel<MediaGalleryViewModel>(
        parameters = { parametersOf(property, originatingScreen) },
    )
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The share handler reports the originating screen, not the gallery's own screen.
    val share = koinInjectShareHandler(context, originatingScreen)
    // Only listings have lead CTAs; built once per listing rather than on every recomposition.
    val ctas = remember(viewModel, property) {
        (property as? Listing)?.let { viewModel.getListingCTAs(it, context) }.orEmpty()
    }
    // MediaGallery reports taps as (index, mode), and the lambda swaps them into the (mode, index)
    // order of the route callback. The pill does nothing for a building. A share is tracked
    // through the view model before the handler opens.
    MediaGallery(
        uiState = uiState,
        ctas = ctas,
        onClose = onBackClick,
        onFavoriteChanged = viewModel::setFavorite,
        onMediaClicked = { index, mode -> onNavigateToFullscreenGallery(mode, index) },
        onPillClicked = { (property as? Listing)?.let { onListingClick(it, originatingScreen) } },
        onShare = {
            viewModel.onPropertyShared(property)
            share(property)
        },
    )
}

/**
 * The fullscreen gallery of one media mode. Closing it hands the property back, so the gallery
 * sheet it was opened from is shown again.
 */
fun NavGraphBuilder.mediaGalleryFullscreen(
    onPropertySelected: (Property, TrackingScreenName) -> Unit,
) = composable<MediaGalleryFullscreen>(typeMap = galleryTypeMap) { backStackEntry ->
    val route = backStackEntry.toRoute<MediaGalleryFullscreen>()
    val context = LocalContext.current
    // The tracking screen is derived from the property's kind rather than taken from the route.
    val viewModel = koinViewModel<FullScreenMediaGalleryViewModel>(
        parameters = {
            parametersOf(
                route.property,
                route.mediaGalleryMode,
                route.galleryIndex,
                route.property.fullScreenMediaGalleryTrackingScreen(),
            )
        },
    )
    val share = koinInjectShareHandler(context, route.originatingScreen)
    // Keyed on viewModel, so collection restarts only if the view model changes. A share sent
    // while nothing collects waits in the channel's buffer.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is FullscreenMediaGalleryEvent.Share -> share(event.property)
            }
        }
    }
    // Closing hands back the property and the originating screen.
    FullScreenMediaGalleryContainer(
        viewModel = viewModel,
        onCloseClick = { onPropertySelected(route.property, route.originatingScreen) },
        onShareClick = viewModel::share,
    )
}
