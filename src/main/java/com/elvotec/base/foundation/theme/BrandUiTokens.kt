package com.elvotec.base.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape

/**
 * Shapes that differ between the brands: componentShape for ordinary buttons and
 * pillInteractionShape for lead (call, e-mail, tour) buttons, which AG draws less round.
 */
data class BrandUiTokens(
    val componentShape: Shape,
    val pillInteractionShape: Shape,
)

val LocalBrandUiTokens = staticCompositionLocalOf {
    BrandUiTokens(
        componentShape = roundedButtonShape,
        pillInteractionShape = pillButtonShape,
    )
}

/**
 * Read from the brand tokens so that a button's default shape follows the brand AppTheme set up.
 */
val defaultButtonShape: Shape
    @Composable
    @ReadOnlyComposable
    get() = LocalBrandUiTokens.current.componentShape

val leadButtonShape: Shape
    @Composable
    @ReadOnlyComposable
    get() = LocalBrandUiTokens.current.pillInteractionShape
