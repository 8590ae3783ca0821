package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable

/**
 * Slides content in from the bottom edge and back out, e.g. a bottom sheet; while hidden it is
 * not composed.
 */
@Composable
fun ShowSlideAnimated(
    isVisible: Boolean,
    duration: Int = 300,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(animationSpec = tween(duration)) { fullHeight -> fullHeight },
        exit = slideOutVertically(animationSpec = tween(duration)) { fullHeight -> fullHeight },
        content = content,
    )
}
