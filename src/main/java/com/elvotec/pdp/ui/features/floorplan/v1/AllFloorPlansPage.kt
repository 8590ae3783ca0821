/*
 * Lays out floor plans grouped by bedroom count in one column with a closing footer. Groups are
 * visited in ascending bed count, and each non-empty group goes to AllBedroomsSection with both
 * click callbacks passed through unchanged.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AllFloorPlansPage(
    bedsToFloorPlans: Map<Int, List<FloorPlan>>,
    onFloorPlanClicked: (floorPlan: FloorPlan,rentId: String) -> Unit,
    onExpandClicked: (isVisible: Boolean,rentId: String) -> Unit
) {
    Column(
        modifier = Modifier.semantics {
            testTag = "floor_plans_container"
        },
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Sorting the keys fixes the section order regardless of the map's iteration order; for
        // example, keys {3, 0, 1} render as 0, 1, 3.
        bedsToFloorPlans.keys.sorted().forEach { beds ->
            val floorPlansForBeds = bedsToFloorPlans[beds]
            // Null or empty lists are skipped, and return@forEach only moves on to the next key
            // rather than leaving the composable.
            if (floorPlansForBeds.isNullOrEmpty()) return@forEach

            AllBedroomsSection(
                beds = beds,
                floorPlans = floorPlansForBeds,
                onFloorPlanClicked = onFloorPlanClicked,
                onExpandClicked = onExpandClicked
            )
        }
        // The footer is drawn once after all sections, even when the map is empty.
        FloorPlansFooter()
    }
}


@PdpPreview
@Composable
private fun AllFloorPlansPagePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        AllFloorPlansPage(
            bedsToFloorPlans = ViewTypeMockData.mockBedsToFloorPlans,
            onFloorPlanClicked = { _,_ ->},
            onExpandClicked = {_,_ ->}
        )
    }
}
