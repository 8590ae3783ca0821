/*
 * Shows one bedroom-count group of floor plans followed by the footer, using the same column
 * layout and test tag as AllFloorPlansPage. Unlike that page, the list goes to BedroomSection as
 * is, with no empty check.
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
fun BedroomPage(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan,String) -> Unit,
    onExpandClicked: (isVisible: Boolean,rentId: String) -> Unit
) {
    Column(
        modifier = Modifier.semantics {
            // The tag matches the one in AllFloorPlansPage, so tests locate either page's
            // container the same way.
            testTag = "floor_plans_container"
        },
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        BedroomSection(
            beds = beds,
            floorPlans = floorPlans,
            onFloorPlanClicked = onFloorPlanClicked,
            onExpandClicked = onExpandClicked
        )
        FloorPlansFooter()
    }
}

@PdpPreview
@Composable
fun BedroomPagePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        // The !! throws if the mock map has no entry for key 1; the trailing lambda supplies
        // onExpandClicked.
        BedroomPage(
            beds = 1,
            floorPlans = ViewTypeMockData.mockBedsToFloorPlans[1]!!,
            onFloorPlanClicked = { _,_->}
        ) { _,_ ->}
    }
}
