/*
 * Renders a search results screen: a sticky filters and saved-search bar, a sort bar that appears
 * while scrolling up, and a pull-to-refresh body that switches between a skeleton, the paged
 * results list and an error view according to loadingState. ListScreen owns one LazyListState,
 * which it shares with the pagination handler, the scroll-direction detector, the close-match pin
 * check and the lazy column. A refresh sets a local refreshing flag and then launches
 * hideRefreshIndicator in a remembered coroutine scope. Previews for the bars, skeleton and
 * announcement card follow at the end.
 */
package com.elvotec.main.srp.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.PropertyItemCard
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.LazyColumnWithTracking
import com.elvotec.base.foundation.composable.widgets.LoadingListingList
import com.elvotec.base.foundation.composable.widgets.LoadingSortBox
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.utils.ListHandler
import com.elvotec.base.foundation.utils.ListState
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.domain.model.Sort
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.main.srp.presentation.CloseMatchData
import com.elvotec.main.srp.presentation.SrpUIItem
import com.elvotec.main.srp.presentation.toPropertyUiState
import com.elvotec.main.srp.ui.closematch.closeMatchSection
import com.elvotec.main.srp.ui.closematch.rememberIsCloseMatchTabsPinned

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
fun ListScreen(
    padding: PaddingValues,
    listings: List<SrpUIItem.PropertyItem<*>>,
    total: Int,
    locationName: String,
    filtersCount: Int,
    loadingState: ListState,
    hasMore: Boolean,
    sort: Sort?,
    showCostAndFeesAnnouncement: Boolean,
    closeMatch: CloseMatchData?,
    listScreenActions: ListScreenActions,
    savedSearchActions: SavedSearchActions,
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    savedSearchMode: SavedSearchMode,
    onBuildingClicked: (Building, TrackingClickType) -> Unit,
    onCloseMatchOptionClicked: (String) -> Unit,
    onListingClicked: (Listing, TrackingClickType) -> Unit,
) {
    // This is local UI state, separate from loadingState. It drives both the box's isRefreshing
    // and the indicator, and remember without keys keeps it across recompositions.
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val pullRefreshState = rememberPullToRefreshState()
    // Derived from the same listState as the list. When the close-match tabs are pinned, the sort
    // bar below is hidden.
    val isCloseMatchTabsPinned = rememberIsCloseMatchTabsPinned(listState)

    // Keyed on scope, actions and pull state, so the same lambda instance is reused until one of
    // them changes. It serves both the pull gesture and the error view's retry button. The
    // refreshing holder needs no key because it is itself remembered once.
    val refresh: () -> Unit = remember(scope, listScreenActions, pullRefreshState) {
        {
            // The flag is set synchronously, before the coroutine starts, so the indicator shows
            // as refreshing at once rather than after the launched work begins.
            refreshing.value = true
            scope.launch {
                hideRefreshIndicator(listScreenActions, pullRefreshState, refreshing)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(padding),
    ) {
        // While the first page loads, neither bar is drawn. The skeleton supplies its own
        // LoadingSortBox placeholder in their place.
        if (loadingState != ListState.InitialLoading) {
            StickyListActionBar(
                filtersCount = filtersCount,
                onFiltersClick = listScreenActions.onFiltersClick,
                savedSearchMode = savedSearchMode,
                savedSearchActions = savedSearchActions,
            )

            // All three conditions must hold. For example, total = 0 hides the bar whatever the
            // scroll direction. Reading .value here makes this composition recompose each time the
            // scroll direction flips.
            AnimatedVisibility(
                visible = total > 0 && listState.isScrollingUp().value && !isCloseMatchTabsPinned,
            ) {
                // In onSort the new sort is handed to onSort before refresh is requested, so the
                // reload is asked for only after the sort has changed.
                SortBar(
                    total = total,
                    sort = sort,
                    onSort = {
                        listScreenActions.onSort(it)
                        listScreenActions.refresh()
                    },
                )
            }
        }

        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = refresh,
            state = pullRefreshState,
            indicator = {
                val indicatorModifier = Modifier
                    .align(Alignment.TopCenter)
                    .then(
                        if (loadingState == ListState.InitialLoading) {
                            // During initial loading the indicator is pushed down by a fixed top
                            // padding. In the other states it stays at the top centre of the box.
                            Modifier.padding(top = 93.dp)
                        } else {
                            Modifier
                        },
                    )

                PullToRefreshDefaults.Indicator(
                    state = pullRefreshState,
                    isRefreshing = refreshing.value,
                    modifier = indicatorModifier,
                    color = MaterialTheme.colorScheme.secondary,
                )
            },
        ) {
            when (loadingState) {
                ListState.InitialLoading -> {
                    SRPListLoading()

                    // Keyed on Unit, this runs each time this branch enters composition. Because
                    // listState outlives the branch, this returns a fresh result set to its first
                    // item instead of the old scroll position.
                    LaunchedEffect(Unit) {
                        listState.scrollToItem(0)
                    }
                }

                // Both states show the list, so existing results stay on screen while the next
                // page loads.
                ListState.PaginatingLoading, ListState.Idle -> {
                    // Receives a threshold of 4 visible items, the hasMore flag and the current
                    // state. Its paginate callback is what triggers listScreenActions.loadMore.
                    ListHandler(
                        visibleItemsBeforePagination = 4,
                        hasMore = hasMore,
                        listState = listState,
                        currentState = loadingState,
                        paginate = { listScreenActions.loadMore() },
                    )

                    List(
                        listState = listState,
                        locationName = locationName,
                        listings = listings,
                        showCostAndFeesAnnouncement = showCostAndFeesAnnouncement,
                        closeMatch = closeMatch,
                        listingCardActions = listingCardActions,
                        listingTrackingActions = listingTrackingActions,
                        listScreenActions = listScreenActions,
                        onBuildingClicked = onBuildingClicked,
                        onCloseMatchOptionClicked = onCloseMatchOptionClicked,
                        onListingClicked = onListingClicked,
                    )
                }

                // The retry button reuses refresh, so a retry also raises the pull indicator and
                // flag.
                ListState.Error -> {
                    ErrorView(
                        title = stringResource(R.string.oops),
                        message = stringResource(R.string.something_went_wrong),
                        buttonText = stringResource(R.string.try_again),
                        buttonClick = refresh,
                    )
                }
            }
        }
    }
}

/**
 * Wraps StickyActionBarContent with 12 dp horizontal padding. It is public, so the preview below
 * can render it alone.
 */
@Composable
fun StickyListActionBar(
    filtersCount: Int,
    onFiltersClick: () -> Unit,
    savedSearchMode: SavedSearchMode,
    savedSearchActions: SavedSearchActions,
) {
    StickyActionBarContent(
        filtersCount = filtersCount,
        onFiltersClick = onFiltersClick,
        savedSearchMode = savedSearchMode,
        savedSearchActions = savedSearchActions,
        modifier = Modifier
            .padding(horizontal = 12.dp),
    )
}

/**
 * Shows either the empty state or one lazy column holding, in order: the optional announcement,
 * the listings, and the optional close-match section.
 */
@Composable
private fun List(
    listState: LazyListState,
    locationName: String,
    listings: List<SrpUIItem.PropertyItem<*>>,
    showCostAndFeesAnnouncement: Boolean,
    closeMatch: CloseMatchData?,
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    listScreenActions: ListScreenActions,
    onBuildingClicked: (Building, TrackingClickType) -> Unit,
    onCloseMatchOptionClicked: (String) -> Unit,
    onListingClicked: (Listing, TrackingClickType) -> Unit,
) {
    // The empty view appears only when all three sources are absent. For example, zero listings
    // with a non-null closeMatch still builds the column, containing only the close-match section.
    if (listings.isEmpty() && !showCostAndFeesAnnouncement && closeMatch == null) {
        EmptyList(locationName)
    } else {
        // Changes in the visible items are reported through
        // listingTrackingActions.updateItemsOnScreen. Items are spaced 8 dp apart over a
        // surfaceContainerLow background.
        LazyColumnWithTracking(
            onVisibleKeysChanged = listingTrackingActions.updateItemsOnScreen,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceContainerLow),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (showCostAndFeesAnnouncement) {
                // A fixed key keeps the announcement's item identity stable as listings are added
                // below it.
                item(key = "cost_and_fees_announcement") {
                    CostAndFeesAnnouncementCard(
                        onDismissCard = listScreenActions.onCostsAndFeesAnnouncementDismiss,
                    )
                }
            }

            // The key joins position and id. For example, an item with id 42 at index 0 gets
            // "srp_0_42". Keys stay unique even if an id repeats, but an item's key changes
            // whenever its position shifts.
            itemsIndexed(
                items = listings,
                key = { index, item -> "srp_${index}_${item.id}" },
            ) { index, item ->
                PropertyItemCard(
                    propertyUiState = item.toPropertyUiState(),
                    listCardActions = listingCardActions,
                    onBuildingClicked = { onBuildingClicked(it, it.getListingType()) },
                    onListingClicked = { onListingClicked(it, it.getListingType()) },
                )
            }

            if (closeMatch != null) {
                val breadcrumb = TrackingBreadcrumb.CLOSE_MATCH_LISTING_CARD
                // The section receives a copy of the card actions. The incoming tracking-type
                // argument is ignored (_), so favourite, share and click events are all reported
                // as CLOSE_MATCH, with the close-match breadcrumb set.
                closeMatchSection(
                    data = closeMatch,
                    listingCardActions = listingCardActions.copy(
                        setFavorite = { listing, isFavorite, _ ->
                            listingCardActions.setFavorite(listing, isFavorite, TrackingClickType.CLOSE_MATCH)
                        },
                        shareProperty = { property, _ ->
                            listingCardActions.shareProperty(property, TrackingClickType.CLOSE_MATCH)
                        },
                        breadcrumb = breadcrumb,
                    ),
                    listState = listState,
                    onBuildingClicked = {
                        onBuildingClicked(it, TrackingClickType.CLOSE_MATCH)
                    },
                    onCloseMatchOptionClicked = onCloseMatchOptionClicked,
                    onListingClicked = {
                        onListingClicked(it, TrackingClickType.CLOSE_MATCH)
                    },
                )
            }
        }
    }
}

@Composable
fun EmptyList(
    currentLocation: String,
) {
    // Reuses ErrorView without a title or button. currentLocation is formatted into the in_place
    // string.
    ErrorView(
        subtitle = stringResource(R.string.zero_homes_found),
        message = stringResource(R.string.in_place, currentLocation),
    )
}

@Composable
fun SRPListLoading() {
    Column(
        modifier = Modifier.semantics(mergeDescendants = false) {
            testTag = "srp_skeleton_view"
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingSortBox()
        LoadingListingList(spacedBy = 8.dp)
    }
}

@Composable
fun LazyListState.isScrollingUp(): State<Boolean> {
    // Starts as true, so the sort bar can show before any scroll event arrives. snapshotFlow emits
    // a new (index, offset) pair whenever either value changes.
    return produceState(initialValue = true) {
        var lastFirstVisibleItemIndex = 0
        // Int.MAX_VALUE makes the first emission at index 0 count as scrolling up, since any
        // offset is smaller. A first emission at index 5 compares 5 > 0 and yields false.
        var lastFirstVisibleItemScrollOffset = Int.MAX_VALUE

        snapshotFlow { firstVisibleItemIndex to firstVisibleItemScrollOffset }
            .collect { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
                value = when {
                    // The item index is compared first, and the pixel offset only breaks ties. For
                    // example, (2, 100) followed by (2, 40) gives true, while (2, 40) followed by
                    // (3, 0) gives false. An identical pair keeps the previous value.
                    firstVisibleItemIndex < lastFirstVisibleItemIndex -> true
                    firstVisibleItemIndex > lastFirstVisibleItemIndex -> false
                    firstVisibleItemScrollOffset < lastFirstVisibleItemScrollOffset -> true
                    firstVisibleItemScrollOffset > lastFirstVisibleItemScrollOffset -> false
                    else -> value
                }

                // The last values are updated after the comparison, so each emission is judged
                // against the one before it.
                lastFirstVisibleItemIndex = firstVisibleItemIndex
                lastFirstVisibleItemScrollOffset = firstVisibleItemScrollOffset
            }
    }
}

@Composable
internal fun CostAndFeesAnnouncementCard(onDismissCard: () -> Unit) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(12.dp)
            .semantics(mergeDescendants = false) {
                testTag = "srp_tcr_announcement_card"
            },
    ) {
        val bodyStyle = MaterialTheme.typography.rentBody3
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainerHighest, RoundedCornerShape(4.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // contentDescription is null, so accessibility services skip this icon and read only
            // the text.
            Icon(
                painter = painterResource(R.drawable.ic_information),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary,
            )

            // weight(1f) gives the text all the width left between the two icons, so long copy
            // wraps instead of pushing the close icon off the card.
            Text(
                text = stringResource(R.string.cost_and_fees_announcement),
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = false) {
                        testTag = "srp_tcr_announcement_card_text"
                    },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 20.sp,
                style = bodyStyle,
            )

            // The close action is reachable only through this icon. Like the info icon, it has no
            // content description.
            Icon(
                painter = painterResource(R.drawable.ic_x_mark),
                contentDescription = null,
                modifier = Modifier
                    .noRippleClickable(onClick = onDismissCard)
                    .semantics(mergeDescendants = false) {
                        testTag = "close_x_button"
                    },
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Shows the sticky bar with three active filters, in create mode, with default saved-search
 * actions, across several screen sizes.
 */
@Preview(name = "Sticky Listings Bar")
@PreviewScreenSizes
@Composable
private fun StickyListActionBarPreview() {
    PreviewAppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
        ) {
            StickyListActionBar(
                filtersCount = 3,
                onFiltersClick = {},
                savedSearchMode = SavedSearchMode.Create,
                savedSearchActions = SavedSearchActions(),
            )
        }
    }
}

/**
 * Shows the sort bar with 80 results sorted by price low to high, in light and dark themes.
 */
@Preview(name = "SRS Sort Bar")
@PreviewLightDark
@Composable
private fun SortBarPreview() {
    PreviewAppTheme {
        Column {
            SortBar(
                sort = Sort.PRICE_LOW_TO_HIGH,
                total = 80,
                onSort = {},
            )
        }
    }
}

/**
 * Shows the skeleton in light and dark themes, full width as it appears during initial loading.
 */
@Preview(name = "SRS List Loading")
@PreviewLightDark
@Composable
private fun SRPListLoadingPreview() {
    PreviewAppTheme {
        Column(modifier = Modifier.fillMaxWidth()) {
            SRPListLoading()
        }
    }
}

/**
 * The theme state comes from DarkModeProvider and is passed to PreviewAppTheme, so the card is
 * rendered once for each value the provider yields.
 */
@Preview(name = "Cost and Fees Announcement Card")
@PreviewLightDark
@Composable
private fun CostAndFeesAnnouncementCardPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(appThemeState = darkMode) {
        Column(modifier = Modifier.fillMaxWidth()) {
            CostAndFeesAnnouncementCard(onDismissCard = {})
        }
    }
}
