/*
 * Draws one dropdown option inside a row. The label takes all the width left over, and a check
 * icon follows it only when the option is selected.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2

/**
 * One option of a filter dropdown; the picked one is marked with a check at its end.
 */
@Composable
fun RowScope.FilterDropdownMenuItem(text: String, selected: Boolean) {
    // weight(1f) leaves space at the end for the check. A selected label uses onSurface, and the
    // others use the dimmer onSurfaceVariant.
    Text(
        text = text,
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentBody2,
    )
    if (selected) {
        // The check has no content description, so only the label is announced.
        Icon(
            painter = painterResource(R.drawable.ic_checked),
            contentDescription = null,
            modifier = Modifier.padding(end = 12.dp),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
