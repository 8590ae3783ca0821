/*
 * Draws a tag as a single text on a pill-shaped background. Being selected changes only the
 * colours, and the background and text colours are picked together. A selected tag pairs the chip
 * background with the chip foreground; an unselected one pairs surface with onSurface.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.pillButtonShape
import com.elvotec.base.foundation.theme.rentBody2

/**
 * A text chip; a selected one takes the chip colours, an unselected one is drawn on the surface.
 */
@Composable
fun TextTag(
    tag: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so the pill also covers the padding around the
    // text.
    Text(
        text = tag,
        modifier = modifier
            .background(
                if (isSelected) componentColor.chipBackground else MaterialTheme.colorScheme.surface,
                pillButtonShape,
            )
            .padding(horizontal = Spacing.smallMedium, vertical = Spacing.xSmall),
        color = if (isSelected) componentColor.chipForeground else MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.rentBody2,
    )
}
