package com.elvotec.base.foundation.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The theme AppTheme resolved for this composition: MATCH_SYSTEM has already been turned into
 * light or dark here, so readers only need isDark.
 */
data class DarkTheme(val isDark: Boolean)

/**
 * Set by AppTheme. Outside it (e.g. a bare preview) the light theme is assumed.
 */
val LocalAppTheme = staticCompositionLocalOf { DarkTheme(false) }
