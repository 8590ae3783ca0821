package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * The body of a dropdown menu for a caller that shows it in its own Popup, e.g. to place it with
 * its own position provider, which Material's DropdownMenu doesn't take. It grows and fades in from
 * [transformOriginState] while [expandedStates] goes to true and shrinks away when it goes to
 * false; the caller keeps the popup until the state has settled at false.
 */
@Composable
fun DropdownMenuContent(
    expandedStates: MutableTransitionState<Boolean>,
    transformOriginState: MutableState<TransformOrigin>,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val transition = rememberTransition(expandedStates, label = "DropdownMenu")
    // Material's menu timings: a quick grow on open, a short fade on close.
    val scale by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) tween(120, easing = LinearOutSlowInEasing) else tween(1, delayMillis = 74)
        },
        label = "DropdownMenuScale",
    ) { expanded -> if (expanded) 1f else 0.8f }
    val alpha by transition.animateFloat(
        transitionSpec = { if (false isTransitioningTo true) tween(30) else tween(75) },
        label = "DropdownMenuAlpha",
    ) { expanded -> if (expanded) 1f else 0f }

    Surface(
        modifier = Modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
            this.alpha = alpha
            transformOrigin = transformOriginState.value
        },
        shape = MaterialTheme.shapes.extraSmall,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 3.dp,
        shadowElevation = 3.dp,
    ) {
        Column(
            modifier = modifier
                .padding(vertical = 8.dp)
                .width(IntrinsicSize.Max)
                .verticalScroll(rememberScrollState()),
            content = content,
        )
    }
}
