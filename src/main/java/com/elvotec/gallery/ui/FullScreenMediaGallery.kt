/*
 * Shows a full-screen, swipeable gallery of a listing's photos or web pages, with a toolbar on top
 * and an optional call-to-action footer below. The container collects the view model's UI state
 * and renders MediaGalleryView only when the current mode has media. The view hosts a
 * HorizontalPager whose pages are zoomable images or WebViews, overlays previous/next arrows for
 * photo galleries, and places the footer in portrait. Favorite changes go back to the view model,
 * while close and share go to the caller's callbacks. getWebView builds the platform view used for
 * web pages.
 */
package com.elvotec.gallery.ui

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.BottomPanel
import com.elvotec.base.foundation.composable.widgets.CTAButtons
import com.elvotec.base.foundation.composable.widgets.RentRoundButton
import com.elvotec.base.foundation.composable.widgets.ZoomableAsyncImage
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.gallery.presentation.FavoriteState
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.FullScreenMediaItem
import kotlinx.coroutines.launch

@Composable
fun FullScreenMediaGalleryContainer(
    viewModel: FullScreenMediaGalleryViewModel,
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new state recomposes this function.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // With an empty list nothing is drawn; this also ensures the pager has at least one page for
    // mediaList[page].
    if (state.currentModeMedia.isNotEmpty()) {
        MediaGalleryView(
            state.favoriteState,
            state.currentIndex,
            state.currentModeMedia,
            remember(viewModel) { viewModel::setFavorite },
            onShareClick,
            viewModel.currentListingCtas(context),
            onCloseClick,
        )
    }
}

@Suppress("LongParameterList")
@Composable
private fun MediaGalleryView(
    favoriteState: FavoriteState,
    initialIndex: Int,
    mediaList: List<FullScreenMediaItem>,
    onFavoriteChanged: (favoriteState: Boolean) -> Unit,
    onShare: () -> Unit,
    ctas: Map<CTAType, CTAData>,
    onCloseClick: () -> Unit,
) {
    // A negative index falls back to page 0, for example -1 becomes 0. initialPage is read only
    // when the pager state is first created, so later index changes in the UI state do not move
    // the pager. The page count comes from mediaList.size.
    val pagerState = rememberPagerState(
        initialPage = if (initialIndex >= 0) initialIndex else 0,
        initialPageOffsetFraction = 0f,
    ) { mediaList.size }
    val configuration = LocalConfiguration.current
    // The flag is recomputed only when the orientation changes.
    val isNotLandscape = remember(configuration.orientation) {
        configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .background(Color.Black)
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the pager area all the height left after the footer.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(state = pagerState) { page ->
                MediaPageContent(mediaList[page])
            }
            // Whether arrows appear is decided once for the whole list by its first item, not per
            // page.
            if (mediaList.firstOrNull() is FullScreenMediaItem.Photo) {
                GalleryNavigationArrows(
                    previous = (pagerState.currentPage != 0) to {
                        // animateScrollToPage suspends, so it is launched in a scope tied to this
                        // composition.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage - 1)
                        }
                    },
                    next = (pagerState.currentPage != pagerState.pageCount - 1) to {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    },
                )
            }
            // The toolbar is declared after the pager and arrows inside the Box, so it draws on
            // top of them.
            ToolbarRow(
                favoriteState = favoriteState,
                onClose = onCloseClick,
                onFavoriteChanged = onFavoriteChanged,
                onShare = onShare,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 20.dp, top = 64.dp, end = 20.dp, bottom = 0.dp)
                    .fillMaxWidth(),
            )
        }

        if (ctas.isNotEmpty()) {
            // The footer is shown only in portrait or other non-landscape orientations. It
            // animates in and out when the device rotates.
            AnimatedVisibility(isNotLandscape) {
                FullScreenCTAFooter(
                    ctas = ctas,
                    breadcrumb = TrackingBreadcrumb.FULL_SCREEN_MEDIA_GALLERY_FOOTER,
                )
            }
        }
    }
}

@Composable
private fun MediaPageContent(item: FullScreenMediaItem) {
    when (item) {
        is FullScreenMediaItem.Photo -> {
            ZoomableAsyncImage(
                image = item.listingPhoto,
                contentDescription = stringResource(R.string.photo_no_caption),
                modifier = Modifier.padding(8.dp),
                imageScale = ContentScale.FillWidth,
            )
        }

        is FullScreenMediaItem.WebViewUrl -> {
            // update loads item.url only when the factory produced a WebView. If the factory
            // returned the fallback TextView, the cast yields null and nothing loads.
            AndroidView(
                factory = ::getWebView,
                update = { webView -> (webView as? WebView)?.loadUrl(item.url) },
            )
        }
    }
}

@Composable
private fun BoxScope.GalleryNavigationArrows(
    previous: Pair<Boolean, () -> Unit>,
    next: Pair<Boolean, () -> Unit>,
) {
    // Each arrow is composed only when its flag is true, so a hidden arrow cannot be clicked.
    if (previous.first) {
        RentRoundButton(
            modifier = Modifier
                .padding(start = 20.dp)
                .align(Alignment.CenterStart),
            iconResource = R.drawable.ic_chevron_left,
            iconSize = circularButtonSize,
            contentDescriptionResource = R.string.back_button_content_description,
            onClick = previous.second,
        )
    }
    if (next.first) {
        RentRoundButton(
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterEnd),
            iconResource = R.drawable.ic_chevron_right,
            iconSize = circularButtonSize,
            contentDescriptionResource = R.string.forward_button_content_description,
            onClick = next.second,
        )
    }
}

@Composable
fun FullScreenCTAFooter(
    ctas: Map<CTAType, CTAData>,
    breadcrumb: TrackingBreadcrumb,
) {
    BottomPanel(0.dp, customContainerColor = Color.Black) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // CTAButtons is placed in a full-width Row with 12.dp spacing between its buttons.
                CTAButtons(
                    ctas = ctas,
                    breadcrumb = breadcrumb,
                )
            }
        }
    }
}

// Falls back to an error text view when a WebView cannot be created on this device.
fun getWebView(context: Context): View {
    // WebView construction can throw on some devices, so both creation and setup are inside the
    // try.
    try {
        val myWebView = WebView(context)
        // The black background matches the gallery behind it before the page content paints.
        myWebView.setBackgroundColor(Color.Black.toArgb())
        // MATCH_PARENT makes the view fill its page in the pager.
        myWebView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        // JavaScript and DOM storage are enabled for the loaded pages.
        myWebView.settings.javaScriptEnabled = true
        myWebView.settings.domStorageEnabled = true

        return myWebView
    } catch (exception: Exception) {
        // The fallback shows the error string as centered white text filling the page, so the page
        // keeps its size and the other pages still work.
        val textView = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = context.getString(R.string.error_message)
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return textView
    }
}

/**
 * The same icon size is shared by both navigation arrow buttons.
 */
private val circularButtonSize = 18.dp
