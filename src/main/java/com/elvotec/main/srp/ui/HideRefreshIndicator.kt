/*
 * Finishes a pull-to-refresh: runs the list refresh, clears the refreshing flag, then animates the
 * indicator away, in that order.
 */
package com.elvotec.main.srp.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideRefreshIndicator(
    listScreenActions: ListScreenActions,
    pullToRefreshState: PullToRefreshState,
    isRefreshing: MutableState<Boolean>
) {
    listScreenActions.refresh()

    isRefreshing.value = false

    // Suspends until the indicator's hide animation completes.
    pullToRefreshState.animateToHidden()
}
