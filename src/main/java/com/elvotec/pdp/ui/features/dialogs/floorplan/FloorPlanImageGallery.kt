/*
 * Shows a floor plan's images in a fixed-height, swipeable pager with one page per available
 * image, and adds a tab toggle above it when there are two or more images. tabLists turns each
 * non-null image of the FloorPlan into a RentTabItem whose content is a zoomable photo.
 * FloorPlanImageGallery then shows either the no-image placeholder or one PagerState that both the
 * toggle and the pager share. Because of that shared state, tapping a tab animates the pager and
 * swiping moves the selected tab. Each photo tracks its own load failure, which switches its
 * background colour and scaling.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentTabItem
import com.elvotec.base.foundation.composable.widgets.TabIndicator
import com.elvotec.base.foundation.composable.widgets.ToggleComponent
import com.elvotec.base.foundation.composable.widgets.ZoomableAsyncImage
import com.elvotec.base.foundation.composable.widgets.photoBackgroundColor
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
internal fun FloorPlanImageGallery(
    floorPlan: FloorPlan,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The tab list is rebuilt on every recomposition, always in the order 2D, 3D, furnished,
        // skipping missing images.
        val tabItems = tabLists(floorPlan)

        if (tabItems.isEmpty()) {
            FloorPlanNoImage()
        } else {
            // pageCount is a lambda that reads tabItems.size, so the page count follows the list.
            // For example, a plan with only imageFloorPlan and image3dFurnished gives 2 pages, at
            // index 0 (2D) and index 1 (furnished).
            val pagerState = rememberPagerState(pageCount = { tabItems.size })
            // With one image there is nothing to switch between, so only the pager is shown.
            if (tabItems.count() > 1) {
                GalleryViewToggle(pagerState, tabItems)
            }

            ViewsHorizontalPager(pagerState, tabItems)
        }
    }
}

@Composable
private fun tabLists(floorPlan: FloorPlan): List<RentTabItem> = buildList {
    floorPlan.imageFloorPlan?.let { imageFloorPlan ->
        add(
            RentTabItem(
                R.string.two_d
            ) {
                LoadPhoto(
                    photo = ListingPhoto(
                        photo = imageFloorPlan,
                        size = ListingPhotoSize.Width,
                    )
                )
            }
        )
    }

    floorPlan.image3dUnfurnished?.let { image3dUnfurnished ->
        add(
            RentTabItem(
                R.string.three_d
            ) {
                LoadPhoto(
                    photo = ListingPhoto(
                        photo = image3dUnfurnished,
                        size = ListingPhotoSize.Width,
                    )
                )
            }
        )
    }

    floorPlan.image3dFurnished?.let { image3dFurnished ->
        add(
            RentTabItem(
                R.string.furnished
            ) {
                LoadPhoto(
                    photo = ListingPhoto(
                        photo = image3dFurnished,
                        size = ListingPhotoSize.Width,
                    )
                )
            }
        )
    }
}

/**
 * Keeps no selection state of its own; the selected tab, the indicator and every divider decision
 * read pagerState.currentPage.
 */
@Composable
private fun GalleryViewToggle(
    pagerState: PagerState,
    tabItems: List<RentTabItem>,
    modifier: Modifier = Modifier,
) {

    // Coroutine scope tied to this composition, so a page animation is cancelled if the toggle
    // leaves the composition.
    val scope = rememberCoroutineScope()

    TabRow(
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.surfaceContainer,
                RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(4.dp)),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = MaterialTheme.colorScheme.secondary,
        // Our selected tab is our current page
        selectedTabIndex = pagerState.currentPage,
        // Custom indicator that follows the pager state
        indicator = { tabPositions ->
            TabIndicator(tabPositions, pagerState)
        },
        divider = {},
    ) {
        tabItems.forEachIndexed { index, tabItem ->
            val selected = pagerState.currentPage == index
            val currentPageTitle = stringResource(tabItem.title)

            // Keyed on scope, pagerState and index, so each tab keeps the same click lambda across
            // recompositions unless one of these changes.
            val onClick: () -> Unit = remember(scope, pagerState, index) {
                {
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            }

            ToggleComponent(
                currentPageTitle,
                selected,
                onClick,
            ) {
                // Divider between two unselected tabs
                if (index != 0 && !selected && index != pagerState.currentPage + 1) {
                    // Drawn only to the left of an unselected, non-first tab that does not
                    // directly follow the selected one. With 3 tabs and page 0 selected, tab 1
                    // gets no divider and tab 2 gets one. With page 2 selected, only tab 1 gets
                    // one.
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(20.dp)
                            .background(componentColor.floorPlanDialogToggleDivider)
                    )
                }
            }
        }
    }
}

@Composable
private fun ViewsHorizontalPager(pagerState: PagerState, tabItems: List<RentTabItem>, modifier: Modifier = Modifier) {
    // The height is fixed at 344dp, so pages don't resize per image. The page index goes straight
    // into tabItems, which relies on the pager's page count matching the list size.
    HorizontalPager(
        state = pagerState,
        modifier
            .height(344.dp)
    ) { page ->
        tabItems[page].content()
    }
}

@Composable
private fun LoadPhoto(
    photo: ListingPhoto,
) {
    // Starts as true and is set to false only by onImageLoadError; nothing shown sets it back.
    // Being saveable, the failed state survives recreation of the screen.
    var photoLoaded by rememberSaveable { mutableStateOf(true) }

    Surface(color = photoBackgroundColor(photoLoaded)) {
        ZoomableAsyncImage(
            image = photo,
            contentDescription = photo.photo?.caption ?: stringResource(R.string.photo_no_caption),
            imageScale = photoContentScale(photoLoaded),
            onImageLoadError = {
                photoLoaded = false
            },
        )
    }
}

@Composable
private fun photoContentScale(photoLoaded: Boolean) =
    if (photoLoaded) ContentScale.Fit else ContentScale.Inside


@Preview(showBackground = true)
@Composable
private fun FloorPlanImageGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    PreviewAppTheme(flow) {
        // Renders a default FloorPlan() under each theme that DarkModeProvider supplies.
        FloorPlanImageGallery(floorPlan = FloorPlan())
    }
}

@Preview(showBackground = true)
@Composable
private fun FloorPlanImageGalleryPreview(
    @PreviewParameter(FloorPlanProvider::class) floorPlan: FloorPlan,
) {
    PreviewAppTheme {
        // Renders each floor plan that FloorPlanProvider supplies with the default preview theme.
        FloorPlanImageGallery(floorPlan)
    }
}
