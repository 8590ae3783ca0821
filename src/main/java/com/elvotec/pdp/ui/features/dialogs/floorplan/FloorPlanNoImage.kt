/*
 * Draws the placeholder shown when a floor plan has no image: a full-width square box filled with
 * the theme's disabled color, with a centered, localized message in the matching on-disabled color
 * and subheader style.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.disabled
import com.elvotec.base.foundation.theme.onDisabled
import com.elvotec.base.foundation.theme.rentSubheader2

@Composable
fun FloorPlanNoImage() {
    // The 1:1 aspect ratio makes the height equal the width. Padding comes after background in the
    // chain, so the fill covers the whole square and the 8dp inset applies only to the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(MaterialTheme.colorScheme.disabled)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // TextAlign.Center centers each line of a wrapped message, while contentAlignment centers
        // the text block within the box.
        Text(
            text = stringResource(R.string.floor_plans_no_image),
            color = MaterialTheme.colorScheme.onDisabled,
            style = MaterialTheme.typography.rentSubheader2,
            textAlign = TextAlign.Center
        )
    }
}
