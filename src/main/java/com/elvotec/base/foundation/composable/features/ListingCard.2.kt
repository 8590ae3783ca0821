package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.domain.model.Photo
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun BoxScope.ListingCardImageGallery(
    photos: List<Photo>?,
    isSingleImage: Boolean = false,
    spacing: Dp = 4.dp,
    imageMaxWidth: Dp = 450.dp,
    imageScale: ContentScale = ContentScale.FillHeight,
    carouselInteracted: (() -> Unit)? = null
) {
    // Keying on photos builds a new pager state whenever the list changes, so the page count
    // follows the new list and the current page starts again instead of pointing past its end.
    val pagerState = key(photos) { rememberPagerState { photos?.size ?: 0 } }
    val coroutineScope = rememberCoroutineScope()

    when {
        // Null or empty shows the image without a photo.
        photos.isNullOrEmpty() -> AsyncGalleryImage(imageMaxWidth = imageMaxWidth,
                                                    imageScale = imageScale)
        // isSingleImage shows only the first photo, with no pager or arrows.
        photos.count() == 1 || isSingleImage -> AsyncGalleryImage(photo = photos[0],
                                                                  imageMaxWidth = imageMaxWidth,
                                                                  imageScale = imageScale)
        else -> {
            val pagerPageSize =
                remember { mutableStateOf(MinOfTwoValuesPageSize(imageMaxWidth)) }

            HorizontalPager(state = pagerState,
                            pageSize = pagerPageSize.value,
                            pageSpacing = spacing,
                            pageContent = { pageIndex ->
                                AsyncGalleryImage(photo = photos[pageIndex],
                                                  imageMaxWidth = imageMaxWidth,
                                                  imageScale = imageScale)
                            })

            val isPreviousButtonEnabled = pagerState.currentPage > 0
            // The lambda reads currentPage when clicked, not when composed, so a remembered
            // instance stays correct.
            val scrollToPreviousPage: () -> Unit = remember(coroutineScope, pagerState) {
                { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } }
            }

            // With 3 photos, next is enabled on pages 0 and 1.
            val isNextButtonEnabled = pagerState.currentPage < pagerState.pageCount - 1
            val scrollToNextPage: () -> Unit = remember(coroutineScope, pagerState) {
                { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } }
            }

            GalleryArrows(previousButtonClick = isPreviousButtonEnabled to scrollToPreviousPage,
                          nextButtonClick = isNextButtonEnabled to scrollToNextPage)

            if (carouselInteracted != null) {
                // Reports the first page change after the initial page
                LaunchedEffect(key1 = pagerState) {
                    // first() ends the collection after one change, so the callback fires at most
                    // once per pager state. A new photos list brings a new state, which restarts
                    // the effect.
                    snapshotFlow { pagerState.currentPage }
                        .drop(1)
                        .onEach { carouselInteracted() }
                        .first()
                }
            }
        }
    }
}
