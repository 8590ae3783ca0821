package com.elvotec.base.foundation.composable.widgets

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/**
 * One tab of a tabbed pager: its title and the page shown under it.
 */
data class RentTabItem(
    @StringRes val title: Int,
    val content: @Composable () -> Unit,
)
