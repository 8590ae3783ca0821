/*
 * Gives listing page sections one shared outlined card style. The caller's modifier comes first
 * and fillMaxWidth is appended, so callers can add outer spacing. Colours default to the theme
 * surface and can be replaced.
 */
package com.elvotec.pdp.ui.features.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The card every listing page section sits in: full width, outlined, no elevation, with the
 * sections' 24dp inset, like the expandable sections beside them.
 */
@Composable
fun PdpCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    content: @Composable ColumnScope.() -> Unit,
) {
    // With zero elevation, the 1dp outline border is the only edge between the card and the page.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        // The 24dp padding sits inside the card, so content is inset from the border and stacks in
        // a ColumnScope.
        Column(modifier = Modifier.padding(24.dp), content = content)
    }
}
