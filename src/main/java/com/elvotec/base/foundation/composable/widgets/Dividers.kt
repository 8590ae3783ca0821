/*
 * Provides the app's 1dp horizontal divider in the outline color, and an "or" separator row that
 * puts a label between two of these dividers. OrSeparator reuses RentDivider, so any change to its
 * thickness or color also changes the separator.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2

@Composable
fun RentDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outline
    )
}

@Composable
fun OrSeparator() {
    // The "or" test tag lets UI tests find this row.
    Row(
        modifier = Modifier.semantics { testTag = "or" },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers have weight 1f, so after the padded label is measured they split the rest
        // of the row width equally, which keeps the label centered.
        RentDivider(modifier = Modifier.weight(1f))
        // The 12dp horizontal padding leaves a gap between the label and each divider.
        Text(
            text = stringResource(R.string.or),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody2
        )
        RentDivider(modifier = Modifier.weight(1f))
    }
}
