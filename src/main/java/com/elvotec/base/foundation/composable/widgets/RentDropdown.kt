/*
 * Draws an outlined, clickable field with the current value and a chevron, and opens a Material
 * dropdown menu anchored to it. The open flag lives only in this composable. Tapping the field
 * toggles it, a dismiss request clears it, and the content lambda gets a collapse callback that
 * clears it too.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2

/**
 * An outlined field showing the current value that opens a menu below it. The menu content gets a
 * collapse function to close the menu once an item is picked.
 */
@Composable
fun RentDropdown(
    value: String,
    modifier: Modifier = Modifier,
    testTag: String = "",
    content: @Composable ColumnScope.(collapse: () -> Unit) -> Unit,
) {
    // Kept with remember rather than rememberSaveable, so an open menu comes back closed after a
    // configuration change or when the field leaves composition.
    var expanded by remember { mutableStateOf(false) }
    // The whole field is the click target, and onClick flips the flag rather than only setting it.
    // The semantics tag is applied even when it is left at its empty default.
    Surface(
        modifier = modifier.semantics { this.testTag = testTag },
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        color = MaterialTheme.colorScheme.surface,
        onClick = { expanded = !expanded },
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width the chevron leaves, so a long value is cut
            // to one ellipsized line instead of pushing the icon out of the field.
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.rentBody2,
            )
            Icon(
                painter = painterResource(R.drawable.ic_chevron_down),
                contentDescription = stringResource(R.string.expandable_dropdown_arrow),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The menu sits inside the Surface, so it anchors to the field and opens below it when
        // there is room.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Items should call collapse once they handle a pick. Otherwise the menu stays open,
            // since only a dismiss request or another tap on the field clears the flag.
            content { expanded = false }
        }
    }
}
