package com.elvotec.base.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The two palettes of one theme, provided together so system and component colours always come
 * from the same theme.
 */
data class LocalColors(
    val systemColor: BaseSystemColor,
    val componentColor: BaseComponentColor,
)

/**
 * Static: a theme switch recomposes everything below AppTheme anyway, so reads need no tracking.
 * Outside AppTheme the light palettes apply.
 */
val LocalColorsProvider = staticCompositionLocalOf {
    LocalColors(
        systemColor = LightSystemColor,
        componentColor = LightComponentColor,
    )
}

val systemColor: BaseSystemColor
    @Composable
    @ReadOnlyComposable
    get() = LocalColorsProvider.current.systemColor

val componentColor: BaseComponentColor
    @Composable
    @ReadOnlyComposable
    get() = LocalColorsProvider.current.componentColor
