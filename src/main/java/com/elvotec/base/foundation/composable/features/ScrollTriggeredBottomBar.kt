package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.offset

import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

import kotlin.math.roundToInt

/**
 * Controls the vertical offset of a bottom bar based on how much of a target section
 * of a LazyList is visible. The more of the section is visible, the further the bar
 * slides down out of view.
 *
 * @param lazyListState The LazyListState of the scrollable list.
 * @param targetSectionIndex The index of the LazyList item corresponding to the
 * section you want to track.
 * @param extraTopOffset Additional padding from the top of the viewport for calculating the
 * section's visibility. Useful if there is an overlapping top bar or other UI element.
 * @param bottomBarContent The content to be displayed inside the bar.
 * @param modifier Modifier for the bar, e.g., Modifier.align(Alignment.BottomCenter).
 */
@Composable
fun SectionVisibilityBottomBar(
    lazyListState: LazyListState,
    targetSectionIndex: Int,
    extraTopOffset: Dp = 0.dp,
    bottomBarContent: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // This state will store the percentage (0.0 to 1.0) of visibility.
    // This holds the percentage of the section's height that is currently visible within the viewport.
    var sectionVisiblePercentage by remember { mutableFloatStateOf(1f) }

    // This state will store the height of the BottomBar once it has been measured.
    var bottomBarHeightPx by remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current

    // This effect calculates the exact percentage of visibility of the target section.
    LaunchedEffect(lazyListState, targetSectionIndex, extraTopOffset) {
        // Re-runs whenever the read layout info changes, which happens on every scrolled frame.
        snapshotFlow {
            val layoutInfo = lazyListState.layoutInfo
            val targetSectionInfo = layoutInfo.visibleItemsInfo
                .find { it.index == targetSectionIndex }

            // If the target section is not visible, decide from the items that are.
            if (targetSectionInfo == null) {
                // With no visible items this falls back to index 0, so any non-negative target
                // yields 1f and the bar is pushed fully down. Example: target 3 with first visible
                // item 5 yields 0f, so the bar stays fully in view.
                val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
                // If the first visible item is already past the target section,
                // we've scrolled past it, so it counts as not visible.
                // Otherwise, the section is below the viewport and counts as fully visible.
                return@snapshotFlow if ((firstVisibleItem?.index ?: 0) > targetSectionIndex) 0f else 1f
            }

            // Calculate the visible portion of the section's height in pixels.
            val topPaddingPx = with(density) { extraTopOffset.toPx() }
            // Only the top edge is shifted by the padding, so the padded line becomes viewportTop
            // 0; viewportBottom is not shifted.
            val elementTop = targetSectionInfo.offset - topPaddingPx
            val elementBottom = elementTop + targetSectionInfo.size
            val viewportTop = 0f // The effective top edge of the content area.
            val viewportBottom = layoutInfo.viewportEndOffset.toFloat()

            // Branches are checked in order, so a section cut at both edges takes the second
            // branch; coerceIn later keeps the result at or below 1. Example: size 400, elementTop
            // -100 gives 300 visible px, so 0.75.
            val visibleHeightPx = when {
                // The section is fully inside the viewport.
                elementTop >= viewportTop && elementBottom <= viewportBottom -> {
                    targetSectionInfo.size.toFloat()
                }

                // The top of the section is cut off, but the bottom is visible.
                elementTop < viewportTop && elementBottom > viewportTop -> {
                    minOf(elementBottom, viewportBottom) - viewportTop
                }

                // The bottom of the section is cut off, but the top is visible.
                elementTop < viewportBottom && elementBottom > viewportBottom -> {
                    viewportBottom - elementTop
                }

                // The section is entirely outside the viewport.
                else -> 0f
            }
            // The percentage is the visible height divided by the section's total height.
            // A section without height counts as fully visible.
            if (targetSectionInfo.size > 0) {
                (visibleHeightPx / targetSectionInfo.size.toFloat())
                    .coerceIn(0f, 1f)
            } else {
                // Guards against dividing by zero for an item with no height.
                1f
            }
        }
            .distinctUntilChanged() // Only trigger updates when the percentage actually changes.
            .collect { percentage ->
                sectionVisiblePercentage = percentage
            }
    }

    // Calculate the vertical offset from the bar's height and the section's visibility percentage.
    val yOffset = (bottomBarHeightPx * sectionVisiblePercentage).roundToInt()

    // The height is 0 until the first layout pass, so yOffset starts at 0 and the bar is first
    // drawn in place even though the percentage starts at 1. Example: height 80 px at 0.75 slides
    // it 60 px down.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .offset { IntOffset(x = 0, y = yOffset) }
            // This modifier measures the actual height of the content.
            .onGloballyPositioned { coordinates ->
                bottomBarHeightPx = coordinates.size.height.toFloat()
            },
        contentAlignment = Alignment.TopStart
    ) {
        bottomBarContent()
    }
}

@Preview
@Composable
private fun SectionVisibilityBottomBarPreview(
    @PreviewParameter(provider = DarkModeProvider::class) flow: StateFlow<AppTheme>
) = PreviewAppTheme(flow) {
    Spacer(modifier = Modifier.height(100.dp))
}
