/*
 * Builds a tabbed media gallery in which a scrollable tab row and a horizontal pager share one
 * PagerState, so tapping a tab and swiping pages move together. PagerRow creates that state and
 * passes it to both children. Each page picks a list composable by the tab's subtype and wraps the
 * single click callback so that it reports the item index together with a fixed gallery mode. Tab
 * labels are string resources formatted with each tab's item count. MediaCard and MediaButton are
 * internal helpers that draw an outlined card and a centered round button.
 */
package com.elvotec.gallery.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentRoundButton
import com.elvotec.base.foundation.composable.widgets.RentScrollableTabRow
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryTab
import com.elvotec.gallery.ui.photos.CategorizedPhotosImageTile
import com.elvotec.gallery.ui.photos.PhotosList
import com.elvotec.gallery.ui.threed.HdToursList
import com.elvotec.gallery.ui.videos.VideosList

@Composable
fun PagerRow(
    tabs: List<MediaGalleryTab>,
    initialMode: MediaGalleryMode,
    onMediaClicked: (Int, MediaGalleryMode) -> Unit,
    onPillClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The start page is the mode's enum ordinal, so it lands on the matching tab only when
        // tabs follow the constant order of MediaGalleryMode; for example, a mode with ordinal 1
        // opens tabs[1]. The page count is given as a lambda over tabs.size rather than as a fixed
        // number.
        val pagerState = rememberPagerState(
            initialPage = initialMode.ordinal,
            pageCount = { tabs.size }
        )

        // The tab row passes a page index to labelText, which looks up that tab and formats its
        // label.
        RentScrollableTabRow(
            pagerState = pagerState,
            labelText = { tabs[it].getTabLabel() },
        )

        MediaGalleryHorizontalPager(
            tabs = tabs,
            pagerState = pagerState,
            onMediaClicked = onMediaClicked,
            onPillClicked = onPillClicked
        )
    }
}

/**
 * Renders one page per tab from the shared pager state, so a page index and a tab index always
 * refer to the same tab.
 */
@Composable
private fun MediaGalleryHorizontalPager(
    tabs: List<MediaGalleryTab>,
    pagerState: PagerState,
    onMediaClicked: (Int, MediaGalleryMode) -> Unit,
    onPillClicked: () -> Unit
) {
    // Each branch wraps onMediaClicked in a remember keyed on it, so the wrapper keeps the same
    // identity across recompositions until the parent supplies a new callback. The wrapper fixes
    // the mode: an index i reported by VideosList becomes onMediaClicked(i, VideoTour). The
    // categorized tab also reports Photos. Its category clicks go to the tab's own
    // categoryTrackingAction, not to a parent callback.
    HorizontalPager(
        state = pagerState
    ) { page ->
        when (val tab = tabs[page]) {
            is MediaGalleryTab.MediaGallery3DTour -> HdToursList(
                hdTours = tab.tours,
                placeholder = ListingPhoto(tab.placeholder, size = ListingPhotoSize.Width),
                onClick = remember(onMediaClicked) {
                    { index: Int ->
                        onMediaClicked.invoke(index, MediaGalleryMode.ThreeDTour)
                    }
                }
            )

            is MediaGalleryTab.MediaGalleryPhotos -> PhotosList(
                photos = tab.photos,
                onPhotoClicked = remember(onMediaClicked) {
                    { index: Int ->
                        onMediaClicked.invoke(index, MediaGalleryMode.Photos)
                    }
                },
                onPillClicked = onPillClicked
            )

            is MediaGalleryTab.MediaGalleryVideoTour -> VideosList(
                videos = tab.videos,
                onClick = remember(onMediaClicked) {
                    { index: Int ->
                        onMediaClicked.invoke(index, MediaGalleryMode.VideoTour)
                    }
                },
                photos = tab.photos
            )

            is MediaGalleryTab.MediaGalleryCategorizedPhotos -> CategorizedPhotosImageTile(
                photoCategories = tab.categorizedPhotos,
                onCategoryClick = tab.categoryTrackingAction,
                onPhotoClicked = remember(onMediaClicked) {
                    { index: Int ->
                        onMediaClicked.invoke(index, MediaGalleryMode.Photos)
                    }
                },
                onPillClicked = onPillClicked,
                bedCount = tab.bedCount,
                bathCount = tab.bathCount
            )
        }
    }
}

/**
 * Each label is the tab's resource string formatted with its item count. The categorized tab
 * reuses the photos string with totalPhotCount, so both photo tab types share one label format.
 */
@Composable
private fun MediaGalleryTab.getTabLabel(): String {
    return when (this) {
        is MediaGalleryTab.MediaGalleryPhotos -> stringResource(
            R.string.mediagallery_photos_label,
            photos.size
        )

        is MediaGalleryTab.MediaGalleryVideoTour -> stringResource(
            R.string.mediagallery_video_tour_label,
            videos.size
        )

        is MediaGalleryTab.MediaGallery3DTour -> stringResource(
            R.string.mediagallery_3d_walktrough_label,
            tours.size
        )

        is MediaGalleryTab.MediaGalleryCategorizedPhotos -> stringResource(
            id = R.string.mediagallery_photos_label,
            totalPhotCount
        )
    }
}

/**
 * Draws a card with 4dp rounded corners, a 1dp border in the theme's outline color and the surface
 * color as its container. The content is laid out in a ColumnScope.
 */
@Composable
internal fun MediaCard(content: @Composable ColumnScope.() -> Unit) {

    val border = BorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.outline
    )

    Card(
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = border,
        content = content
    )

}

/**
 * This is a BoxScope extension because it centers itself with align, so it can only be called
 * inside a Box. The icon defaults to the play icon, while the content description always comes
 * from R.string.play_button.
 */
@Composable
internal fun BoxScope.MediaButton(@DrawableRes icon: Int = R.drawable.ic_play_icon, onClick: () -> Unit) {
    RentRoundButton(
        modifier = Modifier.align(Alignment.Center),
        iconResource = icon,
        contentDescriptionResource = R.string.play_button,
        onClick = onClick
    )
}
