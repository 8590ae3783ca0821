package com.elvotec.base.foundation.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Layout facts worked out once in AppTheme from the window size, so screens don't each measure the
 * window.
 */
data class LocalUIConfig(
    val isWideLayout: Boolean,
)

val LocalUIConfigProvider = staticCompositionLocalOf { LocalUIConfig(isWideLayout = false) }
