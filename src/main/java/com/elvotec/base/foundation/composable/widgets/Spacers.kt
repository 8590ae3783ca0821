package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A full-width band of empty space, e.g. standing in for an image in a placeholder card.
 */
@Composable
fun HorizontalSpacer(height: Dp) {
    Spacer(modifier = Modifier.fillMaxWidth().height(height))
}

/**
 * Vertical gap between stacked items; takes no width of its own.
 */
@Composable
fun VerticalSpacer(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}
