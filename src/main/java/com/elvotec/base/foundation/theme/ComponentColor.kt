package com.elvotec.base.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Object form of componentColor for screens written against it. The "dark navigation bar" is the
 * navigation bar itself: it is black in both palettes.
 */
object ComponentColor {
    val navigationBarDarkBackground: Color
        @Composable @ReadOnlyComposable get() = componentColor.navigationBarBackground
    val navigationBarDarkForeground: Color
        @Composable @ReadOnlyComposable get() = componentColor.navigationBarForeground
    val navigationBarDarkButton: Color
        @Composable @ReadOnlyComposable get() = componentColor.navigationBarButton
    val pdpSummaryRating: Color
        @Composable @ReadOnlyComposable get() = componentColor.pdpSummaryRating
    val floorPlanDialogToggleDivider: Color
        @Composable @ReadOnlyComposable get() = componentColor.floorPlanDialogToggleDivider
}
