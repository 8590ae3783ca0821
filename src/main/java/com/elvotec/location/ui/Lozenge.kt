/*
 * Draws a tappable pill-shaped surface with a thin outline, holding an icon and the caller's
 * content in one row. The caller's modifier goes on the Surface, while the Row inside adds fixed
 * padding, so the pill grows around whatever content it is given.
 */
package com.elvotec.location.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.rentSubheader3

/**
 * A pill-shaped outlined button with a leading icon, such as onboarding's "use device location".
 */
@Composable
internal fun Lozenge(
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // A 50 percent corner radius turns both ends into half circles at any width.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(percent = 50),
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon()
            // Only the content gets this text style; the icon sits outside it and keeps its own.
            ProvideTextStyle(MaterialTheme.typography.rentSubheader3) {
                content()
            }
        }
    }
}
