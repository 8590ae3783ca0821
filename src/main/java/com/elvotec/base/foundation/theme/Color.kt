/*
 * Turns the app's system color set into a Material 3 ColorScheme and adds extension roles that the
 * Material scheme lacks. colorScheme() copies the mapped slots from systemColor and leaves every
 * other slot as Color.Unspecified. The extension getters read systemColor directly. All of these
 * are marked @Composable, so they must be called during composition.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Material roles with no system counterpart, such as containers, background, scrim and the inverse
 * colors, get Color.Unspecified rather than a fallback color. surfaceVariant takes
 * onSurfaceContainer and onSurfaceVariant takes contentOnSurface, so their names do not match one
 * to one.
 */
@Composable
fun colorScheme(): ColorScheme =
    ColorScheme(
        primary = systemColor.primary,
        onPrimary = systemColor.onPrimary,
        primaryContainer = Color.Unspecified,
        onPrimaryContainer = Color.Unspecified,
        inversePrimary = Color.Unspecified,
        secondary = systemColor.secondary,
        onSecondary = systemColor.onSecondary,
        secondaryContainer = Color.Unspecified,
        onSecondaryContainer = Color.Unspecified,
        tertiary = systemColor.tertiary,
        onTertiary = systemColor.onTertiary,
        tertiaryContainer = Color.Unspecified,
        onTertiaryContainer = Color.Unspecified,
        background = Color.Unspecified,
        onBackground = Color.Unspecified,
        surface = systemColor.surface,
        onSurface = systemColor.onSurface,
        surfaceVariant = systemColor.onSurfaceContainer,
        onSurfaceVariant = systemColor.contentOnSurface,
        surfaceTint = Color.Unspecified,
        inverseSurface = Color.Unspecified,
        inverseOnSurface = Color.Unspecified,
        error = systemColor.error,
        onError = systemColor.onError,
        errorContainer = Color.Unspecified,
        onErrorContainer = Color.Unspecified,
        outline = systemColor.outline,
        outlineVariant = systemColor.outlineVariant,
        scrim = Color.Unspecified,
        surfaceBright = Color.Unspecified,
        surfaceDim = Color.Unspecified,
        surfaceContainer = systemColor.surfaceContainer,
        surfaceContainerHigh = systemColor.surfaceContainerHigh,
        surfaceContainerHighest = systemColor.surfaceContainerHighest,
        surfaceContainerLow = systemColor.surfaceContainerLow,
        surfaceContainerLowest = Color.Unspecified
    )

/**
 * The receiver is never used, so any ColorScheme instance returns the current systemColor value.
 * These roles match colorScheme() only while both read the same systemColor.
 */
val ColorScheme.disabled:Color
    @Composable
    get() = systemColor.disabled

val ColorScheme.onDisabled:Color
    @Composable
    get() = systemColor.onDisabled

val ColorScheme.surfaceContainerVariant:Color
    @Composable
    get() = systemColor.surfaceContainerVariant
