/*
 * Lays out one page of floor plans for a single bedroom count: the optimized section in paged
 * mode, then the shared footer, 24dp apart. Both click callbacks pass straight through to the
 * section unchanged, so the caller owns all click handling and any expansion state.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.pdp.ui.features.floorplan.v1.FloorPlansFooter
import kotlinx.coroutines.flow.StateFlow

@Composable
fun OptimizedBedroomPage(
    modifier: Modifier = Modifier,
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (Boolean, String) -> Unit
) {
    Column(
        modifier = modifier
            .semantics {
                // UI tests can find this container by this tag string, so renaming it breaks any
                // test that looks it up.
                testTag = "floor_plans_container"
            },
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // isPaged is fixed to true, so this page always shows the section in paged mode and
        // callers cannot switch it.
        OptimizedBedroomSection(
            beds = beds,
            floorPlans = floorPlans,
            onFloorPlanClicked = onFloorPlanClicked,
            onExpandClicked = onExpandClicked,
            isPaged = true
        )
        // The footer is taken from the v1 package and is drawn below the section, after the 24dp
        // gap.
        FloorPlansFooter()
    }
}

@Preview(showSystemUi = true)
@Composable
fun BedroomPagePreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        // The three preview plans carry their index in the name, so each card can be told apart.
        OptimizedBedroomPage(
            beds = 2,
            floorPlans = List(3) { previewFloorPlan("Studio $it") },
            onFloorPlanClicked = { _, _ -> },
            onExpandClicked = { _, _ -> }
        )
    }
}
