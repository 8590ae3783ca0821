/*
 * Keeps two composable lambdas as object properties, each built once when the object is first
 * accessed. The check-mark lambda takes an AnimatedVisibilityScope receiver, so it can only run
 * inside animated-visibility content. It draws the filled Check icon in the theme's surface color
 * with no content description. The sample lambda stacks RentCheckBox entries in a column padded
 * and spaced by 16 dp, pairing checked and unchecked states at default size and at 12 dp with a
 * muted label color.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCheckboxesKt {

    // Check mark shown inside a checked box.
    internal val lambda_143083087: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier,
            tint = MaterialTheme.colorScheme.surface
        )
    }

    // Sample column showing the checkbox variants.
    internal val lambda_91519269: @Composable () -> Unit = {
        Column(
            Modifier.padding(16.dp),
            Arrangement.spacedBy(16.dp),
            Alignment.Start
        ) {
            RentCheckBox(label = "Checkbox checked", checked = true)
            RentCheckBox(label = "Checkbox unchecked")
            // Repeats the checked case at 12 dp with onSurfaceVariant labels, for comparison with
            // the default size.
            RentCheckBox(
                label = "Checkbox checked",
                checked = true,
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                size = 12.dp
            )
            RentCheckBox(
                label = "Checkbox unchecked",
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                size = 12.dp
            )
        }
    }
}
