package com.elvotec.main.srp.ui.closematch

import androidx.compose.foundation.lazy.LazyListState
import com.elvotec.main.srp.presentation.CloseMatchData

/**
 * Scrolls the close-match section of option [index] up to just under the tab row, which is pinned
 * at the top by then. The sections follow the tab row in option order, each an info item and its
 * cards. Nothing happens while the tab row is off screen, as it is what was tapped.
 */
internal suspend fun LazyListState.scrollToCloseMatchTab(data: CloseMatchData, index: Int) {
    val tabs = layoutInfo.visibleItemsInfo.firstOrNull { it.key == KEY_CLOSE_MATCH_TABS } ?: return
    val sectionIndex = tabs.index + 1 + data.options.take(index).sumOf { it.properties.size + 1 }
    animateScrollToItem(sectionIndex, -tabs.size)
}
