package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Pages as wide as the pager, but never wider than maxPageSize, so on wide screens the next photo
 * peeks in instead of one photo stretching across.
 */
class MinOfTwoValuesPageSize(private val maxPageSize: Dp) : PageSize {
    override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int =
        minOf(availableSpace, maxPageSize.roundToPx())
}
