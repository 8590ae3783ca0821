/*
 * Renders one bedroom-count group: a heading built from the bed count, then that group's floor
 * plans drawn by OptimizedBedroomSection, with both callbacks and the last-group flag passed
 * straight through unchanged.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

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

/**
 * isLastGroup defaults to false, so a caller listing several groups must set it for the final one
 * itself; the click and expand callbacks are only forwarded and never invoked here.
 */
@Composable
fun OptimizedAllBedroomsSection(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (Boolean, String) -> Unit,
    isLastGroup: Boolean = false,
) {
    // Puts 12dp between the heading and the plan section, both aligned to the start edge.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = beds.toBedrooms(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentH7
        )

        OptimizedBedroomSection(
            beds = beds,
            floorPlans = floorPlans,
            onFloorPlanClicked = onFloorPlanClicked,
            onExpandClicked = onExpandClicked,
            isLastGroup = isLastGroup,
        )
    }
}

@Preview
@Composable
private fun AllFloorPlanSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    // Wraps both sample groups in the theme for each dark-mode value supplied through
    // DarkModeProvider.
    PreviewAppTheme(darkMode) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The four-bed group with two plans and the zero-bed group with one plan show two
            // headings side by side; the callbacks are no-ops.
            OptimizedAllBedroomsSection(
                beds = 4,
                floorPlans = listOf(
                    previewFloorPlan(),
                    previewFloorPlan(),
                ),
                onFloorPlanClicked = { _, _ -> },
                onExpandClicked = { _, _ -> },
            )

            OptimizedAllBedroomsSection(
                beds = 0,
                floorPlans = listOf(
                    previewFloorPlan(),
                ),
                onFloorPlanClicked = { _, _ -> },
                onExpandClicked = { _, _ -> },
            )
        }
    }
}
