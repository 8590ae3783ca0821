/*
 * Keeps two shared composable lambdas: an empty one, and one that builds a three-page pager state
 * and passes it to RentScrollableTabRow. Each is wrapped under a fixed key and created once, with
 * the object.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance

// Each block is wrapped in a restartable composable lambda with a fixed key.
@Suppress("ktlint", "UNCHECKED_CAST")
@OptIn(ComposeCompilerApi::class)
internal object ComposableSingletonsRentScrollableTabRowKt {
    internal val `lambda$1150304703`: @Composable() (() -> Unit) = run {
        // The empty body means calling this lambda emits nothing.
        val block: @Composable() (() -> Unit) = {
        }
        composableLambdaInstance(1150304703, false, block) as @Composable() (() -> Unit)
    }

    internal val `lambda$1069864271`: @Composable() (() -> Unit) = run {
        // pageCount reads pages::size, so the pager has three pages, and labelText maps a page
        // index to its entry; for example, 1 gives "Tab 2". An index outside 0..2 would throw.
        val block: @Composable() (() -> Unit) = {
            val pages: List<String> = listOf("Tab 1", "Tab 2", "Tab 3")
            val pagerState: PagerState = rememberPagerState(pageCount = pages::size)
            RentScrollableTabRow(
                pagerState = pagerState,
                labelText = { pages[it] },
            )
        }
        composableLambdaInstance(1069864271, false, block) as @Composable() (() -> Unit)
    }
}
