/*
 * Draws a scrollable tab strip driven entirely by a caller-owned PagerState. pageCount sets how
 * many tabs appear, currentPage sets which tab is selected and where the indicator sits, and a
 * click scrolls the pager from a remembered coroutine scope. Selection flows one way: clicks
 * change the pager, and the pager's new page recomposes the row.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
public fun RentScrollableTabRow(
    pagerState: PagerState,
    labelText: @Composable (index: Int) -> String,
    modifier: Modifier = Modifier,
    shouldAnimateScroll: Boolean = false,
    tabTestTag: String? = null,
) {
    // Scroll calls suspend, so clicks need a scope; this one is tied to the composition and its
    // jobs are cancelled when the row leaves it.
    val scope = rememberCoroutineScope()

    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            val currentIndex = pagerState.currentPage
            if (tabPositions.isNotEmpty() && currentIndex in tabPositions.indices) {
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    height = 3.dp,
                    color = MaterialTheme.colorScheme.tertiary
                )
            }
        },
        divider = {}
    ) {
        // labelText is called with indices 0 to pageCount - 1, so a five-page pager asks for
        // labels 0 through 4.
        for (index in 0 until pagerState.pageCount) {
            // Interaction source that suppresses the ripple of the tab
            val interactionSource = remember { NoRippleInteractionSource() }
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    scope.launch {
                        // animateScrollToPage slides through intermediate pages while scrollToPage
                        // jumps directly; either way currentPage changes and the row recomposes.
                        if (shouldAnimateScroll) {
                            pagerState.animateScrollToPage(index)
                        } else {
                            pagerState.scrollToPage(index)
                        }
                    }
                },
                text = {
                    Text(
                        text = labelText(index),
                        modifier = if (tabTestTag != null) {
                            // Every tab's text gets the same tag, so a test lookup by this tag
                            // matches one node per tab.
                            Modifier.semantics {
                                testTag = tabTestTag
                            }
                        } else {
                            Modifier
                        },
                        style = MaterialTheme.typography.rentSubheader2,
                    )
                },
                selectedContentColor = MaterialTheme.colorScheme.onSurface,
                unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                interactionSource = interactionSource
            )
        }
    }
}

/**
 * Rendered once for each theme flow supplied by DarkModeProvider.
 */
@Preview(showBackground = true)
@Composable
private fun RentScrollableTabRowPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        val titles = listOf("First", "Second", "Third", "Fourth", "Fifth")
        // The page count comes from titles.size, so titles[index] in labelText always stays in
        // range.
        val pagerState = rememberPagerState { titles.size }
        RentScrollableTabRow(
            pagerState = pagerState,
            labelText = { index ->
                titles[index]
            },
        )
    }
}
