package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.animateZoomBy
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Resets zoom and offset when zoomed in, otherwise zooms in by 3x.
internal suspend fun zoomToggle(state: TransformableState, scale: MutableFloatState, offset: MutableState<Offset>) {
    // The offset is cleared with the scale so content is not left panned at 1x.
    if (scale.floatValue > 1f) {
        offset.value = Offset.Zero
        scale.floatValue = 1f
    } else {
        // Only zooming in is animated.
        state.animateZoomBy(3f)
    }
}
