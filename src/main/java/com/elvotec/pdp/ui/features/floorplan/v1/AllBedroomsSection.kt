/*
 * Shows a heading for one bedroom count above the floor plans for that count, with 12dp between
 * them. The heading text comes from beds.toBedrooms(). The same beds value, the plan list and both
 * callbacks go on unchanged to BedroomSection, which draws the plans and handles expansion. This
 * composable adds only the title and the spacing.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.extensions.toBedrooms
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AllBedroomsSection(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (isExpanded: Boolean, beds: String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading takes its color and its rentH7 style from MaterialTheme, so it follows the
        // light or dark theme in use.
        Text(
            text = beds.toBedrooms(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentH7
        )
        // beds is an Int here, but onExpandClicked reports beds as a String, so BedroomSection
        // must turn the count into text before it calls back.
        BedroomSection(
            beds = beds,
            floorPlans = floorPlans,
            onFloorPlanClicked = onFloorPlanClicked,
            onExpandClicked = onExpandClicked
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AllFloorPlanSectionPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    // getValue throws when the mock map has no entry for the key, so the key 1 must stay in the
    // mock data and match the beds argument.
    PreviewAppTheme(darkMode) {
        // One bedroom group with more plans than the collapsed list shows.
        AllBedroomsSection(
            beds = 1,
            floorPlans = ViewTypeMockData.mockBedsToFloorPlans.getValue(1),
            onFloorPlanClicked = { _, _ -> },
            onExpandClicked = { _, _ -> }
        )
    }
}
