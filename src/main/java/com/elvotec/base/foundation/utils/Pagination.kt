/*
 * Asks for the next page when a lazy list scrolls near its end, but only while more pages exist
 * and the list is idle.
 */
package com.elvotec.base.foundation.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

@Composable
fun ListHandler(
    visibleItemsBeforePagination: Int = 2,
    hasMore: Boolean,
    listState: LazyListState,
    currentState: ListState,
    paginate: () -> Unit
) {
    // Keyed on hasMore so the derived state is rebuilt when it changes; derivedStateOf reads
    // layout on scroll but notifies only when the boolean flips.
    val shouldPaginate = remember(hasMore) {
        derivedStateOf {
            val totalItemsNumber = listState.layoutInfo.totalItemsCount
            // Made 1-based: with 20 items and the default of 2, the check first passes when index
            // 18 is visible, since 19 > 18.
            val lastVisibleItemIndex =
                (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
            // Paginate when more pages exist and the last visible item is near the end of the list
            hasMore&& lastVisibleItemIndex > totalItemsNumber - visibleItemsBeforePagination
        }
    }

    // Reruns only when the flag changes, so staying near the end does not call paginate again on
    // every scroll.
    LaunchedEffect(key1 = shouldPaginate.value) {
        if (shouldPaginate.value && currentState == ListState.Idle)
            paginate()
    }
}
