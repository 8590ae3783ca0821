/*
 * Turns a lazy list's scroll position into a toolbar opacity, and scrolls a lazy list to a given
 * feature. CalculateToolbarAlpha measures how far the first item has scrolled against the image
 * gallery height and passes each new alpha to a callback. scrollToFeature finds the first feature
 * of a type and animates to its index, shifted by any regular items above it.
 */
package com.elvotec.pdp.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.elvotec.pdp.presentation.features.PDPFeature
import com.elvotec.pdp.presentation.features.PDPFeatureType
import kotlin.math.min

internal val LocalPDPToolbarAlphaProvider = compositionLocalOf { 0f }

@Composable
fun CalculateToolbarAlpha(
    scrollState: LazyListState,
    alphaListener: (Float) -> Unit,
    imageGalleryHeight: Dp,
) {
    val halfHeightPx = LocalDensity.current.run { (imageGalleryHeight * 0.5f).toPx() }
    val threeQuartersHeightPx = LocalDensity.current.run { (imageGalleryHeight * 0.75f).toPx() }
    // The fade spans half to three quarters of the gallery height: a 400dp gallery at density 1
    // gives 200px to 300px, so the diff is 100.
    val diffPx = threeQuartersHeightPx - halfHeightPx

    val toolBarAlpha by remember {
        derivedStateOf {
            // Once the first item has scrolled away, the toolbar is fully opaque.
            if (scrollState.firstVisibleItemIndex == 0) {
                val scroll = scrollState.firstVisibleItemScrollOffset
                computeScrollPercentage(scroll, halfHeightPx, diffPx)
            } else {
                1f
            }
        }
    }

    // The effect restarts only when the alpha changes, so the listener gets each distinct value.
    LaunchedEffect(toolBarAlpha) {
        alphaListener(toolBarAlpha)
    }
}

private fun computeScrollPercentage(pxScrollState: Int, pxHalf: Float, pxDiff: Float): Float {
    return if (pxScrollState.toFloat() >= pxHalf) {
        // An offset of 250 with half 200 and diff 100 gives 0.5, and offsets past 300 are capped
        // at 1.
        val value = (pxScrollState.toFloat() - pxHalf) / pxDiff
        min(value, 1f)
    } else {
        0f
    }
}

internal suspend fun LazyListState.scrollToFeature(
    regularItemsOnTop: Int = 0,
    items: List<PDPFeature>,
    target: PDPFeatureType,
    targetAction: ((PDPFeature) -> Unit)? = null,
    scrollOffset: Int = 0,
) {
    // If no feature matches, nothing scrolls and targetAction is not called.
    items.firstOrNull { it.type == target }?.let { feature ->
        targetAction?.invoke(feature)
        // A feature at index 2 with one item on top scrolls to 3, clamped to 0..items.size.
        animateScrollToItem(
            index = (items.indexOf(feature) + regularItemsOnTop)
                .coerceIn(0..items.size),
            scrollOffset = scrollOffset,
        )
    }
}
