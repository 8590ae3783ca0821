/*
 * Shows one floor plan in a full-height sheet: a top bar with a close button, a price, description
 * and availability block, then plan images, with the listing footer pinned below. tabLists turns
 * whichever plan images are present into tab items whose content loads that photo.
 * GalleryViewToggle and ViewsHorizontalPager share one PagerState, so tapping a toggle animates
 * the pager and swiping the pager moves the toggle selection. LoadPhoto keeps a saveable flag that
 * records a failed load and switches the background color and content scale.
 */
package com.elvotec.pdp.ui.features.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.features.CloseDialogButton
import com.elvotec.base.foundation.composable.widgets.RentTabItem
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.composable.widgets.TabIndicator
import com.elvotec.base.foundation.composable.widgets.ToggleComponent
import com.elvotec.base.foundation.composable.widgets.ZoomableAsyncImage
import com.elvotec.base.foundation.composable.widgets.photoBackgroundColor
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.ComponentColor
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.pdp.ui.PDPActions
import com.elvotec.pdp.ui.PDPFooter
import kotlinx.coroutines.launch

@Composable
fun FloorPlanGallery(
    listingSummary: Listing,
    floorPlan: FloorPlan,
    pdpActions: PDPActions,
    onCloseClick: () -> Unit
) {
    // Created here so that the toggle and the pager read and move the same currentPage.
    val pagerState = rememberPagerState()

    Column(Modifier
        .fillMaxSize()
        .padding(top = 4.dp)
        .navigationBarsPadding()) {
        // weight(1f) gives this column all the height left after the footer, so the footer stays
        // at the bottom and only the inner column scrolls.
        Column(Modifier
            .fillMaxSize()
            .weight(1f)) {
            BottomSheetTopBar(
                title = floorPlan.name ?: stringResource(R.string.na),
            ) { CloseDialogButton(onCloseClick) }
            Column(Modifier.verticalScroll(rememberScrollState())) {
                FloorPlanInfo(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp), floorPlan)

                // ifEmpty { null } turns an empty list into null, so a plan with no images
                // composes neither toggle nor pager. The toggle needs at least two tabs, while a
                // single tab still gets the pager.
                tabLists(floorPlan)
                    .ifEmpty { null }
                    ?.let { tabs ->
                        if (tabs.size > 1) {
                            GalleryViewToggle(Modifier.padding(horizontal = 16.dp), pagerState, tabs)
                        }
                        ViewsHorizontalPager(Modifier.padding(horizontal = 16.dp, vertical = 24.dp), pagerState, tabs)
                    }
            }
        }
        PDPFooter(listingSummary, pdpActions, 20.dp)
    }
}

/**
 * Tabs keep the order 2D, unfurnished 3D, furnished, and missing images are skipped, so indices
 * shift: a plan with only a floor plan image and a furnished image yields two tabs, with furnished
 * at index 1.
 */
@Composable
private fun tabLists(plan: FloorPlan): List<RentTabItem> {
    return buildList {
        // let returns null when the image is absent, so run(::add) adds a tab only for an image
        // that exists.
        plan.imageFloorPlan?.let {
            RentTabItem(R.string.two_d) {
                LoadPhoto(it)
            }
        }?.run(::add)

        plan.image3dUnfurnished?.let {
            RentTabItem(R.string.three_d) {
                LoadPhoto(it)
            }
        }?.run(::add)

        plan.image3dFurnished?.let {
            RentTabItem(R.string.furnished) {
                LoadPhoto(it)
            }
        }?.run(::add)
    }
}

@Composable
private fun FloorPlanInfo(modifier: Modifier = Modifier, plan: FloorPlan) {
    Column(modifier) {
        SectionSubheaderText(plan.priceRangeText ?: stringResource(R.string.na), Modifier.padding(top = 2.dp))
        SectionParagraphText(description(plan), color = SystemColor.onSurface)
        SectionParagraphText(plan.availabilityText.orEmpty(), color = SystemColor.onSurface)
    }
}

@Composable
private fun description(plan: FloorPlan): String {
    // Parts after the bed text get a " • " prefix only when present; square footage uses the range
    // minimum truncated by toInt. For example, bedText "2 bd", bathText "1 ba" and a minimum of
    // 850.7 give "2 bd • 1 ba • " followed by the sqft string formatted with 850.
    return "${plan.bedText.orEmpty()}${plan.bathText?.let { " • $it" }.orEmpty()}${plan.sqFtRange?.min?.toInt()?.let { " • ${stringResource(R.string.sqft_camel, it)}" }.orEmpty()}"
}

@Composable
private fun GalleryViewToggle(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabs: List<RentTabItem>,
) {
    // The scope is tied to this composition, so a running page animation is cancelled when the
    // toggle leaves the screen.
    val scope = rememberCoroutineScope()
    TabRow(
        modifier = modifier
            .background(SystemColor.surfaceContainer, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp)),
        backgroundColor = SystemColor.surfaceContainer,
        selectedTabIndex = pagerState.currentPage,
        indicator = { TabIndicator(it, pagerState) },
        contentColor = SystemColor.secondary,
        divider = {}
    ) {
        tabs.forEachIndexed { index, item ->
            val selected = pagerState.currentPage == index

            // Selection comes from pagerState.currentPage rather than local state, so it follows
            // swipes as well as taps.
            ToggleComponent(stringResource(item.resText), selected, { scope.launch { pagerState.animateScrollToPage(index) } }) {
                // Divider only between two unselected tabs
                if (index != 0 && !selected && index != pagerState.currentPage + 1) {
                    Spacer(
                        Modifier
                            .width(1.dp)
                            .height(20.dp)
                            .background(ComponentColor.floorPlanDialogToggleDivider)
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun ViewsHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabs: List<RentTabItem>,
) {
    // The fixed height is needed because the pager sits inside a vertically scrolling column,
    // which offers no bounded height to fill.
    HorizontalPager(
        count = tabs.size,
        modifier = modifier.height(344.dp),
        state = pagerState
    ) { page ->
        tabs[page].content()
    }
}

@Composable
private fun LoadPhoto(photo: Photo) {
    // Starts true and becomes false in onError; rememberSaveable keeps the result across
    // configuration changes, so a failed photo keeps its failure styling.
    val success = rememberSaveable { mutableStateOf(true) }
    Surface(color = photoBackgroundColor(success.value)) {
        ZoomableAsyncImage(
            model = photo.getUrl("https://media.example/t_w_webp_xl/"),
            contentDescription = photo.caption ?: stringResource(R.string.photo_no_caption),
            contentScale = photoContentScale(success.value),
            onError = { success.value = false },
        )
    }
}

/**
 * Fit scales the image to fit the bounds while keeping its aspect ratio. Inside only ever scales
 * down, so smaller content after a failed load keeps its own size.
 */
@Composable
private fun photoContentScale(success: Boolean) = if (success) ContentScale.Fit else ContentScale.Inside

@Preview(showBackground = true)
@Composable
private fun FloorPlanGalleryPreview() {
    AppTheme {

    }
}

@Preview(showBackground = true, widthDp = 360)
@Composable
private fun GalleryViewTogglePreview() {
    AppTheme {
        Column {
            val tabLists = listOf(
                RentTabItem(R.string.two_d) {},
                RentTabItem(R.string.three_d) {},
                RentTabItem(R.string.furnished) {},
            )
            // Three tabs with empty content let the preview show the toggle and its dividers
            // without loading any images.
            val pagerState = rememberPagerState()

            GalleryViewToggle(
                modifier = Modifier.padding(horizontal = 16.dp), pagerState = pagerState,
                tabs = tabLists
            )
        }
    }
}
