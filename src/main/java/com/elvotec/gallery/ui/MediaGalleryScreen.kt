package com.elvotec.gallery.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.CTAFooter
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.gallery.presentation.FavoriteState
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryTab
import com.elvotec.gallery.presentation.MediaGalleryUiState
import kotlinx.coroutines.flow.StateFlow

/**
 * it % 5 cycles the tags, so these five photos get each tag once.
 */
private val previewPhotos = List(5) {
    Photo(
        photoId = it.toString(),
        caption = "Photo $it",
        category = when (it % 5) {
            0 -> "Living"
            1 -> "Kitchen"
            2 -> "Bedroom"
            3 -> "Bathroom"
            else -> "Exterior"
        }
    )
}

/**
 * With no HD or video tours, the preview shows only the photos tab.
 */
internal val previewListing = Listing(
    id = "99",
    photos = previewPhotos,
    hdTours = emptyList(),
    videoTours = emptyList(),
)

/**
 * Adds a tab only for each media kind that has items, in the fixed order photos, 3D tour, video
 * tour. Photos may be null, so the 3D tab can get a null cover and the video tab gets an empty
 * list.
 */
private val tabs = previewListing.run {
    buildList {
        photos.takeUnless { it.isNullOrEmpty() }?.let {
            add(MediaGalleryTab.MediaGalleryPhotos(it))
        }
        hdTours.takeUnless { it.isEmpty() }?.let {
            add(MediaGalleryTab.MediaGallery3DTour(it, photos?.firstOrNull()))
        }
        videoTours.takeUnless { it.isEmpty() }?.let {
            add(MediaGalleryTab.MediaGalleryVideoTour(it, photos.orEmpty()))
        }
    }
}

@Composable
fun MediaGallery(
    uiState: MediaGalleryUiState,
    ctas: Map<CTAType, CTAData>,
    onClose: () -> Unit,
    onFavoriteChanged: (Boolean) -> Unit,
    onMediaClicked: (startIndex: Int, mode: MediaGalleryMode) -> Unit,
    onPillClicked: () -> Unit,
    onShare: () -> Unit,
    initialMode: MediaGalleryMode = MediaGalleryMode.Photos,
) {
    // testTagsAsResourceId exposes test tags as resource ids to UI automation. An empty ctas map
    // leaves the screen with no bottom bar.
    Scaffold(
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        bottomBar = {
            if (ctas.isNotEmpty()) {
                CTAFooter(
                    ctas = ctas,
                    breadcrumb = TrackingBreadcrumb.MEDIA_GALLERY_FOOTER,
                )
            }
        }
    ) {
        // Applies the Scaffold inner padding so the content is not drawn under the footer.
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ToolbarRow(
                favoriteState = uiState.favoriteState,
                onClose = onClose,
                onFavoriteChanged = onFavoriteChanged,
                onShare = onShare,
                modifier = Modifier
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
            )
            // Only the initial mode is passed in; the mode is not read from uiState.
            PagerRow(
                tabs = uiState.tabs,
                initialMode = initialMode,
                onMediaClicked = onMediaClicked,
                onPillClicked = onPillClicked
            )
        }
    }
}

/**
 * DarkModeProvider supplies each theme value, and the preview renders once for each one.
 */
@Preview
@Composable
private fun MediaGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        MediaGallery(
            initialMode = MediaGalleryMode.Photos,
            uiState = MediaGalleryUiState(previewListing, favoriteState = FavoriteState.Visible(false), tabs = tabs),
            ctas = mapOf(
                CTAType.CALL to CTAData("Call"),
                CTAType.REQUEST_TOUR to CTAData("Request Tour"),
                CTAType.EMAIL to CTAData("Email"),
            ),
            onClose = {},
            onFavoriteChanged = {},
            onMediaClicked = { _, _ -> },
            onPillClicked = {},
            onShare = {},
        )
    }
}
