/*
 * Builds the Close Match part of a search results list and derives the tab row's look and
 * selection from the list's scroll position. The section extension adds a header item, then a
 * sticky tab row, then a section-info item for each option followed by that option's property
 * cards, each under a string key. Two composable readers scan the shared LazyListState's visible
 * items by those keys. One decides whether the tab row is pinned, and the other decides which
 * option's section sits under the tabs. The tab row keeps a local selected index that a tap sets
 * directly and that the scroll-derived index overwrites whenever it changes.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.PropertyItemCard
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.usecase.CloseMatchFilter
import com.elvotec.main.srp.presentation.CloseMatchData
import com.elvotec.main.srp.presentation.CloseMatchOption
import com.elvotec.main.srp.presentation.SrpUIItem
import com.elvotec.main.srp.presentation.toPropertyUiState

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The items added below and the visible-item scans share these keys, and the scans find the header
 * and the tab row only by them.
 */
const val KEY_CLOSE_MATCH_HEADER = "close_match_header"
const val KEY_CLOSE_MATCH_TABS = "close_match_tabs"

/**
 * Adds the Close Match section to the SRP [LazyListScope].
 * Includes a header, a sticky tab row (given a surface background while
 * pinned at the top), and for each option its section-info label followed
 * by its property cards.
 */
internal fun LazyListScope.closeMatchSection(
    data: CloseMatchData,
    listingCardActions: ListingCardActions,
    listState: LazyListState,
    onBuildingClicked: (Building) -> Unit,
    onCloseMatchOptionClicked: (String) -> Unit,
    onListingClicked: (Listing) -> Unit,
) {
    item(key = KEY_CLOSE_MATCH_HEADER) {
        CloseMatchHeaderTop()
    }

    stickyHeader(key = KEY_CLOSE_MATCH_TABS) {
        // This state belongs to the sticky item and starts on the first tab; both taps and the
        // scroll effect below write to it.
        var selectedIndex by remember { mutableIntStateOf(0) }
        val scope = rememberCoroutineScope()
        val isPinned = rememberIsCloseMatchTabsPinned(listState)
        val scrollIndex = rememberScrollDrivenTabIndex(listState, data.options)

        // Keep the selected tab in sync with the section currently scrolled into view.
        LaunchedEffect(scrollIndex) {
            // This runs only when the scroll-derived index changes, so a tapped tab stays selected
            // until scrolling moves into a different section.
            selectedIndex = scrollIndex
        }

        CloseMatchTabRow(
            containerColor = if (isPinned) {
                MaterialTheme.colorScheme.surface
            } else {
                Color.Unspecified
            },
            options = data.options,
            onSelect = { clickedOption, clickText ->
                val index = data.options.indexOf(clickedOption)
                selectedIndex = index
                scope.launch {
                    // The scroll runs in a launched coroutine, so the click text below is reported
                    // without waiting for the scroll to finish.
                    listState.scrollToCloseMatchTab(data, index)
                }
                onCloseMatchOptionClicked(clickText)
            },
            originalFilters = data.filters,
            selectedIndex = selectedIndex,
        )
    }

    // Each option takes one section-info slot plus one slot per property, so option i spans 1 +
    // properties.size consecutive list slots. The index fallback in rememberScrollDrivenTabIndex
    // counts slots this way.
    data.options.forEach { option ->
        val sectionBaseKey = sectionInfoKey(option.filter)

        // Keys come from the option's filter, so filters must be distinct across options:
        // LazyColumn rejects duplicate keys, and the key-to-index map would keep only one of them.
        item(key = sectionBaseKey) {
            CloseMatchSectionInfo(
                count = option.count,
                filter = option.filter,
                originalFilters = data.filters,
            )
        }

        // The card key joins the section key, the position and the item id, so a property listed
        // twice stays unique within and across sections.
        itemsIndexed(
            items = option.properties,
            key = { index, item ->
                "${sectionBaseKey}_${index}_${item.id}"
            },
        ) { _, item ->
            PropertyItemCard(
                propertyUiState = item.toPropertyUiState(),
                listCardActions = listingCardActions,
                onBuildingClicked = onBuildingClicked,
                onListingClicked = onListingClicked,
            )
        }
    }
}

/**
 * Item keys and the lookup map both come from this function, so they always match for the same
 * filter.
 */
private fun sectionInfoKey(filter: CloseMatchFilter): String = "close_match_section_info_$filter"

@Composable
fun rememberIsCloseMatchTabsPinned(listState: LazyListState): Boolean {
    val isPinned by remember {
        derivedStateOf {
            // The header comes before the tab row in list order, so when the header is visible the
            // scan meets it first.
            var headerVisible = false
            var tabsOffset: Int? = null
            // Stop at whichever of the header or the tab row is found first.
            for (visibleItem in listState.layoutInfo.visibleItemsInfo) {
                when (visibleItem.key) {
                    KEY_CLOSE_MATCH_HEADER -> headerVisible = true
                    KEY_CLOSE_MATCH_TABS -> tabsOffset = visibleItem.offset
                }
                if (headerVisible || tabsOffset != null) break
            }
            // The row counts as pinned only when the header has scrolled out and the tab row's
            // offset is exactly 0. A visible header or any other offset means not pinned.
            !headerVisible && tabsOffset == 0
        }
    }
    return isPinned
}

@Composable
private fun rememberScrollDrivenTabIndex(
    listState: LazyListState,
    options: List<CloseMatchOption>,
): Int {
    val tabIndex by remember(options) {
        // This map is built once per options list and lets the scan skip cards and any non-section
        // items.
        val sectionKeyToIndex = options.mapIndexed { index, option -> sectionInfoKey(option.filter) to index }.toMap()
        derivedStateOf {
            // When the tab row is off screen there is no reference line, so the first tab is
            // reported.
            val tabsItem = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == KEY_CLOSE_MATCH_TABS }
                ?: return@derivedStateOf 0
            // This is the tab row's bottom edge in viewport pixels, the line a section header must
            // reach to count as active.
            val tabsBottomY = tabsItem.offset + tabsItem.size

            var highestCrossed = -1
            var closestBelow = -1
            for (visibleItem in listState.layoutInfo.visibleItemsInfo) {
                val index = sectionKeyToIndex[visibleItem.key] ?: continue
                // Visible items come in list order, so the last header at or above the line is the
                // deepest one reached. The first header below the line is the nearest one coming
                // up.
                if (visibleItem.offset <= tabsBottomY) {
                    highestCrossed = index
                } else if (closestBelow < 0) {
                    closestBelow = index
                }
            }

            // For example, if the headers for tabs 0 and 1 are above the line and tab 2's header
            // is below it, the result is 1. If only tab 2's header is visible and it is below the
            // line, the result is also 1, the section before it.
            if (highestCrossed >= 0) {
                highestCrossed
            } else if (closestBelow >= 0) {
                (closestBelow - 1).coerceAtLeast(0)
            } else {
                // When only cards are visible, the first item that is neither the header nor the
                // tabs is located by counting slots.
                val firstSectionItem = listState.layoutInfo.visibleItemsInfo.firstOrNull {
                    it.key != KEY_CLOSE_MATCH_HEADER && it.key != KEY_CLOSE_MATCH_TABS
                }?.index ?: return@derivedStateOf 0

                // Section starts assume sections directly follow the tab row. For example, a tab
                // row at index 1 and options with 2 and 3 properties give [2, 5, 9]. Dropping the
                // end marker leaves [2, 5], so an item at index 7 falls in tab 1.
                val sectionStarts = options.runningFold(tabsItem.index + 1) { acc, option ->
                    acc + option.properties.size + 1
                }

                sectionStarts.dropLast(1)
                    .indexOfLast { it <= firstSectionItem }
                    .coerceAtLeast(0)
            }
        }
    }
    return tabIndex
}

@PreviewSizes
@Composable
private fun CloseMatchSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    fun fakeItem(
        id: String,
        name: String,
        price: String,
        propertyHidden: Boolean = false,
    ): SrpUIItem.PropertyItem.ListingItem {
        val listing = Listing(
            id = id,
            bedText = "1–3 Beds",
            bathText = "1–2 Baths",
            priceText = price,
            squareFeetText = "500–1,000 Sqft",
            name = name,
            unitsAvailableText = "5 Units Available",
        )
        // propertyHidden feeds isSeen, so the preview shows both seen and unseen cards.
        return SrpUIItem.PropertyItem.ListingItem(
            isSeen = propertyHidden,
            isFavorite = false,
            latLng = LatLng(0.0, 0.0),
            listing = listing,
        )
    }

    // With filters set to null, the tab row and the section-info labels both get a null
    // originalFilters.
    val data = CloseMatchData(
        filters = null,
        options = listOf(
            CloseMatchOption(
                count = 32,
                filter = CloseMatchFilter.MaxPrice,
                properties = listOf(
                    fakeItem(id = "1", name = "The Grand Apartments", price = "$1,350+"),
                    fakeItem(id = "2", name = "Riverside Commons", price = "$1,500+", propertyHidden = true),
                ),
            ),
            CloseMatchOption(
                count = 18,
                filter = CloseMatchFilter.Bedrooms,
                properties = listOf(
                    fakeItem(id = "3", name = "Parkview Place", price = "$2,100+"),
                    fakeItem(id = "4", name = "The Lofts at Midtown", price = "$2,400+"),
                    fakeItem(id = "5", name = "Harbor View Residences", price = "$1,900+", propertyHidden = true),
                ),
            ),
        ),
    )

    PreviewAppTheme(darkMode) {
        val listState = rememberLazyListState()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.surfaceContainer,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                closeMatchSection(
                    data = data,
                    listingCardActions = ListingCardActions(),
                    listState = listState,
                    onBuildingClicked = {},
                    onCloseMatchOptionClicked = {},
                    onListingClicked = {},
                )
            }
        }
    }
}
