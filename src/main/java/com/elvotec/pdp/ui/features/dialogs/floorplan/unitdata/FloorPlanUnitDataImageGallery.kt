/*
 * Shows a floor plan's photos in a swipeable, zoomable main pager, with a strip of tappable
 * thumbnails below it. getPhotoList turns the floor plan into one ordered photo list, and both
 * pagers index that list by position, so page N in one pager matches page N in the other. Tapping
 * a thumbnail jumps the main pager to that page. When a drag on the main pager ends, the thumbnail
 * strip scrolls to the main pager's current page after a short debounce. If there are no photos,
 * FloorPlanNoImage is shown instead.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.ZoomableAsyncImage
import com.elvotec.base.foundation.composable.widgets.photoBackgroundColor
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.pdp.ui.features.dialogs.floorplan.FloorPlanNoImage

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.compose.foundation.pager.PagerState

@Composable
fun FloorPlanUnitDataImageGallery(
    floorPlan: FloorPlan,
    modifier: Modifier = Modifier,
) {
    // The list is rebuilt only when floorPlan changes, and both pagers read their page count from
    // its size.
    val thumbnails = remember(floorPlan) { floorPlan.getPhotoList() }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        if (thumbnails.isNotEmpty()) {
            val pagerState = rememberPagerState(pageCount = { thumbnails.size })
            val scope = rememberCoroutineScope()
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .height(344.dp)
                    .fillMaxWidth(),
                pageSpacing = 6.dp
            ) { page ->
                LoadMainPhoto(thumbnails[page])
            }
            // With a single photo there is nothing to choose between, so the thumbnail strip is
            // left out.
            if (thumbnails.size > 1) {
                // scrollToPage is a suspend call, so it runs in the remembered scope, and it jumps
                // to the page without animating.
                ThumbNailsSection(
                    thumbnails = thumbnails,
                    mainPagerState = pagerState,
                    onPageClick = { scope.launch { pagerState.scrollToPage(it) } }
                )
            }
        } else {
            FloorPlanNoImage()
        }
    }
}

@Composable
private fun ThumbNailsSection(
    thumbnails: List<FloorPlanUnitDataPhoto>,
    mainPagerState: PagerState,
    modifier: Modifier = Modifier,
    onPageClick: (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    // The strip has its own pager state, so its scroll position is separate from the main pager's
    // and must be synced by hand below.
    val thumbnailsPager = rememberPagerState(pageCount = { thumbnails.size })
    // Fixed 80 dp pages, matching the thumbnail size, let several thumbnails show at once instead
    // of one page per screen width.
    HorizontalPager(
        modifier = modifier.wrapContentSize(),
        state = thumbnailsPager,
        pageSize = PageSize.Fixed(80.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        pageSpacing = 6.dp
    ) { index ->
        LoadThumbnail(
            photo = thumbnails[index],
            isSelected = mainPagerState.currentPage == index,
            onClick = { onPageClick(index) }
        )
    }
    // The effect is keyed on the main pager state and listens to its drag interactions. Because of
    // the debounce, only an interaction followed by 100 ms of quiet gets through; for example, a
    // drag that starts and stops within 100 ms emits only its Stop. The index check keeps the
    // scroll inside the thumbnail list's bounds.
    LaunchedEffect(mainPagerState) {
        mainPagerState.interactionSource.interactions
            //Debounce drag interactions so that quick page changes lead to a single thumbnail scroll.
            .debounce(100)
            .collectLatest { interaction ->
                if (interaction is DragInteraction.Stop &&
                    mainPagerState.currentPage in thumbnails.indices
                ) {
                    // The animation is started in the composable's scope instead of inside
                    // collectLatest, so a new interaction arriving does not cancel a scroll that
                    // is already running.
                    scope.launch {
                        scrollThumbnail(thumbnailsPager, mainPagerState)
                    }
                }
            }
    }
}



/**
 * Brings the thumbnail of the main pager's page into view.
 */
private suspend fun scrollThumbnail(thumbnailsPager: PagerState, mainPagerState: PagerState) {
    // The same index works for the thumbnail pager because both pagers are built from the same
    // list.
    thumbnailsPager.animateScrollToPage(mainPagerState.currentPage)
}

@Composable
private fun LoadMainPhoto(photo: FloorPlanUnitDataPhoto) {
    // showLoader starts true and turns false only when the image fails to load, which changes the
    // background colour passed to photoBackgroundColor. rememberSaveable keeps this value across
    // recreation.
    var showLoader by rememberSaveable { mutableStateOf(true) }
    Surface(color = photoBackgroundColor(!showLoader)) {
        ZoomableAsyncImage(
            image = photo.listingPhoto,
            contentDescription = photo.listingPhoto.photo?.caption ?: stringResource(R.string.photo_no_caption),
            imageScale = ContentScale.Fit,
            onImageLoadError = { showLoader = false },
            onErrorContent = { FloorPlanNoImage() },
        )
        // Only unit photos whose unit has a non-null unitId get the unit number badge.
        if (photo is FloorPlanUnitDataPhoto.UnitPhoto) {
            photo.unit.unitId?.let { unitId ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(8.dp)) {
                    // The badge sits in the bottom-start corner on a half-transparent black box,
                    // so the text stays readable over the photo.
                    Box(
                        modifier = Modifier
                            .background(
                                Color.Black.copy(alpha = .5f),
                                RoundedCornerShape(2.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                            .align(Alignment.BottomStart)
                    ) {
                        Text(
                            text = stringResource(R.string.unit_number, unitId),
                            style = MaterialTheme.typography.rentSubheader4,
                            fontSize = 18.sp,
                            color = MaterialTheme.colorScheme.onTertiary,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Order is the floor plan image first, if there is one, then the plan's photos, then each unit's
 * photos in unit order. For example, an image, 2 plan photos and one unit with 3 photos give 6
 * entries: 0 to 2 are FloorPlanPhoto, and 3 to 5 are UnitPhoto carrying that unit. Every entry
 * uses ListingPhotoSize.Width.
 */
private fun FloorPlan.getPhotoList(): List<FloorPlanUnitDataPhoto> {
    val photos = mutableListOf<FloorPlanUnitDataPhoto>()
    this.imageFloorPlan?.let { photo ->
        photos.add(FloorPlanUnitDataPhoto.FloorPlanPhoto(ListingPhoto(photo, size = ListingPhotoSize.Width)))
    }
    this.photos.forEach { photo ->
        photos.add(FloorPlanUnitDataPhoto.FloorPlanPhoto(ListingPhoto(photo, size = ListingPhotoSize.Width)))
    }
    this.units.forEach { unit ->
        unit.photos.forEach { photo ->
            photos.add(FloorPlanUnitDataPhoto.UnitPhoto(ListingPhoto(photo, size = ListingPhotoSize.Width), unit))
        }
    }
    return photos
}

@Composable
private fun LoadThumbnail(
    modifier: Modifier = Modifier,
    photo: FloorPlanUnitDataPhoto,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    var showLoader by rememberSaveable { mutableStateOf(true) }
    // The selected thumbnail gets a thicker border in the tertiary colour; all others get a 1 dp
    // outline.
    val border = if (isSelected) BorderStroke(2.dp, MaterialTheme.colorScheme.tertiary)
    else BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    val shape = RoundedCornerShape(6.dp)
    Surface(
        modifier = modifier
            .size(80.dp)
            .clickable(onClick = onClick)
            .border(border, shape),
        shape = shape,
        color = photoBackgroundColor(!showLoader)
    ) {
        // When selected, 4 dp of padding insets the image so it sits inside the thicker border.
        RentAsyncImage(
            model = photo.listingPhoto,
            modifier = Modifier.then(if (isSelected) Modifier.padding(4.dp) else Modifier),
            contentDescription = "",
            onErrorContent = { FloorPlanNoImage() },
        )
    }
}

/**
 * Renders the gallery with the first FloorPlanProvider value in both light and dark themes.
 */
@Composable
@PreviewLightDark
private fun FloorPlanImageGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        FloorPlanUnitDataImageGallery(
            FloorPlanProvider().values.first()
        )
    }
}

/**
 * Renders one preview for each FloorPlanProvider value, using the default theme.
 */
@Composable
@Preview
private fun FloorPlanImageGalleryPreview(
    @PreviewParameter(FloorPlanProvider::class) floorPlan: FloorPlan
) {
    PreviewAppTheme {
        FloorPlanUnitDataImageGallery(floorPlan)
    }
}
