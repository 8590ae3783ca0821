package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

/**
 * System-level color roles, one palette per theme. colorScheme() maps most of them onto the
 * Material 3 slots; disabled, onDisabled and surfaceContainerVariant have no Material slot and are
 * read through the ColorScheme extensions in Color.kt.
 */
interface BaseSystemColor {
    val primary: Color
    val onPrimary: Color
    val secondary: Color
    val onSecondary: Color
    val tertiary: Color
    val onTertiary: Color
    val disabled: Color
    val onDisabled: Color
    val error: Color
    val onError: Color
    val information: Color
    val onInformation: Color
    val surface: Color
    val onSurface: Color
    val surfaceContainerLow: Color
    val surfaceContainer: Color
    val surfaceContainerVariant: Color
    val onSurfaceContainer: Color
    val surfaceContainerHigh: Color
    val surfaceContainerHighest: Color
    val onSurfaceContainerHighest: Color
    val contentOnSurface: Color
    val outline: Color
    val outlineVariant: Color
}
