/*
 * Keeps fixed composable lambdas around the close-match tab row. One builds three options from
 * constant values and passes a selection callback that does nothing. Another puts that row inside
 * a surfaceContainer-colored Surface, and two more draw nothing for empty content and indicator
 * slots.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.domain.usecase.CloseMatchFilter
import com.elvotec.main.srp.presentation.CloseMatchOption

/**
 * Cached Compose lambdas for [CloseMatchTabRow] and its empty slots.
 */
object ComposableSingletonsCloseMatchTabRowKt {
    /**
     * The three-option list is rebuilt on each recomposition, and each option gets an empty list.
     * The remember call keeps one no-op onSelect instance across recompositions.
     */
    internal val tabRowLambda: @Composable () -> Unit = {
        val options =
            listOf(
                CloseMatchOption(
                    32,
                    CloseMatchFilter.MaxPrice,
                    emptyList(),
                ),
                CloseMatchOption(
                    28,
                    CloseMatchFilter.Bedrooms,
                    emptyList(),
                ),
                CloseMatchOption(
                    14,
                    CloseMatchFilter.Bathrooms,
                    emptyList(),
                ),
            )
        CloseMatchTabRow(
            options = options,
            onSelect = remember { { _: CloseMatchOption, _: String -> } },
        )
    }

    internal val tabRowSurfaceLambda: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.surfaceContainer,
            content = tabRowLambda,
        )
    }

    /**
     * Draws nothing; it fills a composable slot that must stay empty.
     */
    internal val tabEmptyLambda: @Composable () -> Unit = {}

    /** Empty indicator for the scrollable tab row. */
    internal val tabIndicatorLambda: @Composable TabIndicatorScope.() -> Unit = {}
}
