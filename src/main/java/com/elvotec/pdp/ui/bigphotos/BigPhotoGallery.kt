/*
 * Shows a listing's photos as a full-width, fixed-height, swipeable pager on a black background,
 * or a static placeholder image when there are no photos. The pager state feeds a position counter
 * pill at the bottom end, so swiping updates the number shown. An optional 3D tour pill sits at
 * the bottom start with its own click handler, while showGalleryAction is attached to the whole
 * gallery box.
 */
package com.elvotec.pdp.ui.bigphotos

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.pillButtonShape
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Photo

import kotlinx.coroutines.flow.StateFlow

@Composable
fun BigPhotoGallery(
    photos: List<Photo>?,
    galleryHeight: Dp,
    showGalleryAction: () -> Unit,
    onClick3DTour: (() -> Unit)? = null,
) {
    // A null list and an empty list both take this branch, so the pager below is only built with
    // at least one page.
    if (photos.isNullOrEmpty()) {
        // ContentScale.None draws the drawable at its own size inside the full-width area of
        // galleryHeight, without stretching it.
        Image(
            painter = painterResource(R.drawable.ic_not_available),
            contentDescription = stringResource(R.string.photo_no_caption),
            modifier = Modifier
                .fillMaxWidth()
                .height(galleryHeight),
            contentScale = ContentScale.None,
        )
    } else {
        // The page count lambda reads photos.size, so with 5 photos the pages run from 0 to 4,
        // starting at 0.
        val pagerState = rememberPagerState(initialPage = 0) { photos.size }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
                .height(galleryHeight)
                .noRippleClickable(showGalleryAction),
            contentAlignment = Alignment.TopStart,
        ) {
            // The page count comes from photos.size, so pageIndex always stays within the list and
            // photos[pageIndex] is in range.
            HorizontalPager(state = pagerState) { pageIndex ->
                val model = ListingPhoto(photos[pageIndex])
                RentAsyncImage(
                    model = model,
                    contentDescription = "listing_image",
                    imageScale = ContentScale.Crop,
                )
            }
            // currentPage is zero-based, so one is added for display: on the third of five photos
            // it passes position 3 and total 5. It is declared after the pager, so the Box draws
            // it on top.
            GalleryCounter(
                position = pagerState.currentPage + 1,
                total = pagerState.pageCount,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = Spacing.small, vertical = Spacing.medium),
            )
            // The pill is composed only when a callback is given; the null default leaves it out.
            onClick3DTour?.let {
                ThreeDTourPill(
                    onClick = it,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(horizontal = Spacing.small, vertical = Spacing.medium),
                )
            }
        }
    }
}

@Composable
private fun GalleryCounter(position: Int, total: Int, modifier: Modifier = Modifier) {
    // The caller's align and padding apply first, then the pill background, then the inner
    // padding, so the background covers the text plus its inner padding but not the outer spacing.
    Text(
        text = stringResource(R.string.gallery_counter, position, total),
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // The fixed tag lets UI tests find the counter.
                this.testTag = "photo_index"
            }
            .background(shape = pillButtonShape, color = Color(0x99000000))
            .padding(horizontal = Spacing.small, vertical = Spacing.xSmall),
        color = Color.White,
        style = MaterialTheme.typography.rentSubheader4,
    )
}

@Composable
private fun ThreeDTourPill(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Because the click modifier comes after the background and before the inner padding, the
    // tappable area is the whole padded pill.
    Text(
        text = stringResource(R.string.three_d_tours),
        modifier = modifier
            .background(shape = pillButtonShape, color = Color(0x99000000))
            .noRippleClickable(onClick)
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        color = Color.White,
        style = MaterialTheme.typography.rentSubheader4,
    )
}

@Composable
private fun BigPhotoGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    // Applies each theme flow supplied by DarkModeProvider through PreviewAppTheme, with an empty
    // body.
    PreviewAppTheme(flow) {
    }
}
