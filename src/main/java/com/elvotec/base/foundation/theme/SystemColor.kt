package com.elvotec.base.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Object form of systemColor for screens written against it; each value is read from the current
 * theme, so it must be read in composition.
 */
object SystemColor {
    val surface: Color
        @Composable @ReadOnlyComposable get() = systemColor.surface
    val onSurface: Color
        @Composable @ReadOnlyComposable get() = systemColor.onSurface
    val secondary: Color
        @Composable @ReadOnlyComposable get() = systemColor.secondary
    val outline: Color
        @Composable @ReadOnlyComposable get() = systemColor.outline
    val contentOnSurface: Color
        @Composable @ReadOnlyComposable get() = systemColor.contentOnSurface
    val surfaceContainer: Color
        @Composable @ReadOnlyComposable get() = systemColor.surfaceContainer
    val surfaceContainerHigh: Color
        @Composable @ReadOnlyComposable get() = systemColor.surfaceContainerHigh
    val surfaceContainerHighest: Color
        @Composable @ReadOnlyComposable get() = systemColor.surfaceContainerHighest
}
