/*
 * Builds the pieces of a tab-style toggle: a clickable label cell and a highlight that slides
 * between tab positions as the pager's current page changes. TabIndicator turns the current page
 * into animated left and right edges, and Indicator draws a shadowed surface box spanning them.
 * The label uses zIndex 2 and the box uses zIndex 1, so where they share a parent the text is
 * drawn over the highlight.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elvotec.R

/**
 * Fixed 40dp-wide cell that calls onTabSelected on tap, with no ripple (indication is null) and
 * the Switch role for accessibility.
 */
@Composable
fun ToggleComponent(
    text: String,
    selected: Boolean,
    onTabSelected: () -> Unit,
    separator: (@Composable () -> Unit)? = null
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .width(40.dp)
            .clickable(
                onClick = onTabSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Switch
            )
            .zIndex(2f),
        contentAlignment = Alignment.CenterStart
    ) {
        // The optional separator is emitted before the text, so the text is drawn on top of it.
        separator?.invoke()
        SectionSubheaderText(
            text = text,
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Animates the indicator edges toward the tab at pagerState.currentPage. A page index past the
 * last tab maps both edges to 0.dp.
 */
@Composable
fun TabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    customIndicator: (@Composable () -> Unit)? = null
) {
    val transition = updateTransition(
        pagerState.currentPage,
        label = stringResource(R.string.tab_indicator)
    )
    // Moving right (initial < target), the left edge uses stiffness 200 and the right edge 1500,
    // so the leading edge moves first and the box stretches before the trailing edge catches up;
    // moving left, the stiffnesses swap. Example: tabs 0–40dp and 40–80dp, page 0→1: the right
    // edge reaches 80 quickly while the left edge is still near 0.
    val indicatorLeft by transition.animateDp(
        transitionSpec = {
            if (initialState < targetState) {
                spring(dampingRatio = 1f, stiffness = 200f)
            } else {
                spring(dampingRatio = 1f, stiffness = 1500f)
            }
        },
        label = stringResource(R.string.tab_indicator_left)
    ) { page -> if (page > tabPositions.lastIndex) 0.dp else tabPositions[page].left }
    val indicatorRight by transition.animateDp(
        transitionSpec = {
            if (initialState < targetState) {
                spring(stiffness = 1500f)
            } else {
                spring(stiffness = 200f)
            }
        },
        label = stringResource(R.string.tab_indicator_right)
    ) { page -> if (page > tabPositions.lastIndex) 0.dp else tabPositions[page].right }
    // A supplied customIndicator is drawn instead of the default box and is not given the animated
    // edges.
    if (customIndicator != null) {
        customIndicator()
    } else {
        Indicator(indicatorLeft, indicatorRight)
    }
}

/**
 * Places the box at indicatorLeft with width indicatorRight − indicatorLeft, then insets it by 2dp
 * on each side.
 */
@Composable
private fun Indicator(
    indicatorLeft: Dp,
    indicatorRight: Dp
) {
    val indicatorModifier = Modifier
        .offset(x = indicatorLeft)
        .wrapContentSize(Alignment.CenterStart)
        .width(indicatorRight - indicatorLeft)
    Box(
        modifier = indicatorModifier
            .padding(2.dp)
            .fillMaxSize()
            .shadow(2.dp, RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.surface)
            .zIndex(1f)
    )
}
