package com.elvotec.base.foundation.composable.widgets

import androidx.compose.ui.unit.dp

/**
 * Spacing used by the loading placeholders (xs, m, l), on the same 4dp grid as the theme's Spacing.
 */
object ViewSpace {
    val xs = 4.dp
    val m = 16.dp
    val l = 24.dp
}
