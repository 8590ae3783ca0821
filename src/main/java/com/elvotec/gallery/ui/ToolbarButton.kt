/*
 * Renders a 40 dp circular outlined button with an invisible zero-width border and the surface
 * color as its default background. It holds one primary-tinted icon sized by iconSize. The icon
 * comes from resourceId when one is given; otherwise dynamicResourceId is called during
 * composition to pick the drawable.
 */
package com.elvotec.gallery.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ToolbarButton(
    iconSize: Dp,
    resourceId: Int? = null,
    contentDescription: Int,
    dynamicResourceId: () -> Int = { -1 },
    backgroundColor: Color = MaterialTheme.colors.surface,
    onClick: () -> Unit
) {
    // The button stays 40 dp whatever iconSize is, and zero contentPadding lets the icon use the
    // whole circle.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        border = BorderStroke(0.dp, Color.Transparent),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        // A non-null resourceId always wins, so a caller who wants a changing icon must leave
        // resourceId null.
        if (resourceId != null) {
            Icon(
                painter = painterResource(id = resourceId),
                contentDescription = stringResource(id = contentDescription),
                modifier = Modifier.size(iconSize),
                tint = MaterialTheme.colors.primary
            )
        } else {
            // The lambda is called here, inside the button content, each time this branch
            // composes.
            Icon(
                painter = painterResource(id = dynamicResourceId()),
                contentDescription = stringResource(id = contentDescription),
                modifier = Modifier.size(iconSize),
                tint = MaterialTheme.colors.primary
            )
        }
    }
}
