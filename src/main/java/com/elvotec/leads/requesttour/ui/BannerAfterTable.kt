package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.rentBody3

/**
 * A full-width note above or below a list of choices, e.g. how many tour days may be picked. The
 * outlined form sits on the screen's surface; the filled one stands apart from it. An error turns
 * the text and the outline to the error color.
 */
@Composable
fun BannerAfterTable(
    text: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    isOutlined: Boolean = false,
    shape: Shape = RoundedCornerShape(8.dp),
) {
    val contentColor = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = if (isOutlined) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.surfaceContainerHighest,
        border = if (isOutlined) {
            BorderStroke(1.dp, if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline)
        } else {
            null
        },
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            color = contentColor,
            style = MaterialTheme.typography.rentBody3,
        )
    }
}
