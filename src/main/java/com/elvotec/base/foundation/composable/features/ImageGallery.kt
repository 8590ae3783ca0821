/*
 * Shows a listing's photos in a full-size box. With no photos it draws the not-available drawable,
 * with one photo (or when a single image is forced) one async image, and otherwise a horizontal
 * carousel with a "position of total" counter badge laid over its bottom-end corner. The badge
 * text lives in a remembered MutableState that a LaunchedEffect copies the derived current
 * position into. The position comes from the row's visible items and how much of the second
 * visible item lies inside the viewport. An optional callback reports the first scroll after the
 * initial layout.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.photoContentScale
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.domain.model.Photo
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlin.math.max

@Composable
fun ImageGallery(
    photos: List<Photo>,
    spacing: Dp = 6.dp,
    isSingleImage: Boolean = false,
    imageWidth: Dp = 327.dp,
    imageHeight: Dp = 218.dp,
    carouselInteracted: (() -> Unit)? = null,
) {
    val notAvailable = painterResource(id = R.drawable.ic_not_available)
    Box(
        Modifier
            .fillMaxSize()
    ) {
        if (photos.isNotEmpty()) {
            // A forced single image shows only photos[0] even when more photos exist, and then no
            // counter or interaction callback is used.
            if (photos.size == 1 || isSingleImage) {
                RentAsyncImage(
                    model = ListingPhoto(photos[0]),
                    contentDescription = "listing_image"
                )
            } else {
                // imageWidth and imageHeight reach only the carousel items, never the single-image
                // branch.
                ImagesCarousel(
                    photos = photos,
                    spacing = spacing,
                    width = imageWidth,
                    height = imageHeight,
                    carouselInteracted = carouselInteracted
                )
            }
        } else {
            Image(
                painter = notAvailable,
                contentDescription = stringResource(R.string.photo_no_caption),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.None
            )
        }
    }
}

@Composable
private fun BoxScope.ImagesCarousel(
    photos: List<Photo>,
    spacing: Dp,
    width: Dp,
    height: Dp,
    carouselInteracted: (() -> Unit)? = null
) {
    val initialImageIndex = 1
    // Holds photos.size, the total shown in the badge, not a 0-based last index; for 4 photos the
    // badge starts as the counter string formatted with 1 and 4.
    val listLastIndex = photos.size
    val initialText = updateGalleryCount(initialImageIndex, listLastIndex)
    // remember has no keys, so initialText is read only on first composition; later text changes
    // come solely from the LaunchedEffect below.
    val text = remember { mutableStateOf(initialText) }
    val listState = rememberLazyListState()
    // Recomputed on each recomposition, but the derived index behind it only changes when the
    // mostly visible item changes.
    val currentItem = updateGalleryCount(currentImageGalleryItem(listState), listLastIndex)

    LazyRow(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // LazyRow keys must be unique within the list, so this relies on no two photos sharing a
        // hashCode; the key also ties each item's saved isLoaded state to its photo.
        items(
            photos,
            key = { photo -> photo.hashCode() }
        ) { photo ->
            val isLoaded = rememberSaveable { mutableStateOf(true) }
            val notAvailable = painterResource(id = R.drawable.ic_not_available)
            // isLoaded starts true and is set false by onError; it is passed with FillHeight to
            // photoContentScale to pick the item's scale.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(ListingPhoto(photo)).crossfade(true)
                    .build(),
                contentDescription = photo.caption ?: stringResource(R.string.photo_no_caption),
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .semantics { testTag = "listing_image" },
                placeholder = ColorPainter(MaterialTheme.colorScheme.onSurfaceVariant),
                error = notAvailable,
                fallback = notAvailable,
                onError = { isLoaded.value = false },
                contentScale = photoContentScale(isLoaded.value, ContentScale.FillHeight)
            )
        }
    }
    // Emitted after the LazyRow inside the same Box, so the badge draws on top of the images.
    GalleryCounter(text)

    // Keyed on the formatted string, so the effect relaunches and updates the badge only when the
    // displayed position text changes.
    LaunchedEffect(currentItem) {
        text.value = currentItem
    }

    carouselInteracted?.let { onInteracted ->
        // Notifies once, on the first scroll after the initial layout
        LaunchedEffect(listState) {
            // snapshotFlow emits the current index at once; drop(1) skips it, and first() ends
            // collection after the next change, so onInteracted runs at most once per effect
            // launch.
            snapshotFlow { listState.firstVisibleItemIndex }
                .drop(1)
                .onEach { onInteracted() }
                .first()
        }
    }
}

@Composable
private fun BoxScope.GalleryCounter(text: MutableState<String>) {
    // align(BottomEnd) is only available through the BoxScope receiver, pinning the badge inside
    // the carousel's box.
    Box(
        modifier = Modifier
            .padding(
                end = 16.dp,
                bottom = 8.dp
            )
            .align(Alignment.BottomEnd)
            .background(
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                shape = RoundedCornerShape(28.dp)
            ),
    ) {
        Text(
            text = text.value,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .semantics { testTag = "photo_index" },
            color = MaterialTheme.colorScheme.surface,
            style = MaterialTheme.typography.rentBody3
        )
    }
}

@Composable
private fun updateGalleryCount(currentItem: Int, listLastIndex: Int) =
    stringResource(id = R.string.gallery_counter, currentItem, listLastIndex)

// 1-based position of the item that is mostly visible in the row
@Composable
private fun currentImageGalleryItem(listState: LazyListState): Int {
    val index by remember {
        derivedStateOf {
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            // Before the first layout no items are visible, so the position defaults to 1.
            if (visibleItems.isEmpty()) {
                1
            } else {
                val continueIndex = if (visibleItems.size == 1) {
                    visibleItems.map { it.index }[0]
                } else {
                    val second = visibleItems[1]
                    // With a viewport from 0 to 1000 px and the second item at offset 600 with
                    // size 654, 254 px are hidden, giving about 61%, so the second item counts as
                    // current; at offset 800 it is about 31% and the first item stays current.
                    val isFirstListItem = listState.horizontalVisibilityPercent(second) > 40f
                    val visibleList = visibleItems.map { it.index }
                    if (isFirstListItem) visibleList[1] else visibleList[0]
                }
                // Visible item indices are 0-based; the badge shows 1-based positions.
                continueIndex + 1
            }
        }
    }
    return index
}

// Share of the item's width that lies inside the viewport, in percent
private fun LazyListState.horizontalVisibilityPercent(info: LazyListItemInfo): Float {
    // Pixels of the item cut off before the viewport start; clamped to 0 when the item starts
    // inside the viewport.
    val startHidden = max(0, layoutInfo.viewportStartOffset - info.offset)
    val endHidden = max(0, info.offset + info.size - layoutInfo.viewportEndOffset)
    // With offset -100, size 400 and a viewport from 0 to 1000, startHidden is 100 and endHidden
    // 0, giving 75%; the outer max keeps the result from going below 0.
    return max(0F, 100F - (startHidden + endHidden) * 100f / info.size)
}
