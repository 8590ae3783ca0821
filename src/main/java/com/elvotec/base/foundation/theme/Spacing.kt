package com.elvotec.base.foundation.theme

import androidx.compose.ui.unit.dp

/**
 * The spacing scale of the layouts, on a 4dp grid (smallMedium sits between small and medium).
 */
object Spacing {
    val xxSmall = 2.dp
    val xSmall = 4.dp
    val small = 8.dp
    val smallMedium = 12.dp
    val medium = 16.dp
    val large = 24.dp
    val xLarge = 32.dp
}
