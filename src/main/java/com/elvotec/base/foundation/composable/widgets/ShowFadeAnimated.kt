/*
 * Fades a view in when isVisible turns true and out when it turns false.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable

/**
 * Cross-fades content in and out, e.g. switching between two views stacked in one box.
 */
@Composable
fun ShowFadeAnimated(
    isVisible: Boolean,
    duration: Int = 300,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Enter and exit share one tween length, so showing and hiding take equally long: by default a
    // 300 ms fade each way.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(duration)),
        exit = fadeOut(animationSpec = tween(duration)),
        content = content,
    )
}
