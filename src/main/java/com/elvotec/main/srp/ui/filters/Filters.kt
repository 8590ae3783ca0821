/*
 * Stacks a themed heading above caller-supplied filter content, both emitted into the same
 * ColumnScope so they lay out vertically.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.rentH7

@Composable
fun ColumnScope.Filter(
    modifier: Modifier = Modifier,
    title: String,
    filter: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier styles only this title, not the filter content; 24 dp bottom padding
    // separates heading from content.
    Text(
        modifier = modifier.padding(bottom = 24.dp),
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.rentH7,
    )

    filter()
}
