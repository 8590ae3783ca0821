/*
 * Lays out every bedroom group that has floor plans, in ascending bed-count order, followed by a
 * footer. Empty lists are dropped before sorting, and each remaining count becomes one
 * OptimizedAllBedroomsSection. Only the final section is flagged as the last group, and the
 * callbacks go to each section untouched.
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
fun OptimizedAllFloorPlansPage(
    modifier: Modifier = Modifier,
    bedsToFloorPlans: Map<Int, List<FloorPlan>>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (Boolean, String) -> Unit,
) {
    // The test tag names the container for UI tests, and mergeDescendants = false keeps each
    // child's semantics separate.
    Column(
        modifier = modifier.semantics(mergeDescendants = false) {
            testTag = "floor_plans_container"
        },
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Filtering first means getValue below cannot throw, because every sorted key comes from
        // this map, and isLastGroup lands on the last group actually shown.
        val bedsWithPlans = bedsToFloorPlans.filter { it.value.isNotEmpty() }
        val beds = bedsWithPlans.keys.sorted()

        // With the preview map {0:[one], 1:[], 2:[two]}, beds is [0, 2], so the two-bed section
        // has index 1 == lastIndex and gets isLastGroup true.
        beds.forEachIndexed { index, bedroom ->
            OptimizedAllBedroomsSection(
                beds = bedroom,
                floorPlans = bedsToFloorPlans.getValue(bedroom),
                onFloorPlanClicked = onFloorPlanClicked,
                onExpandClicked = onExpandClicked,
                isLastGroup = index == beds.lastIndex,
            )
        }

        // Drawn even when no group has plans, in which case it is the only child.
        FloorPlansFooter()
    }
}

@Preview
@Composable
private fun AllFloorPlansPagePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        OptimizedAllFloorPlansPage(
            bedsToFloorPlans = mapOf(
                0 to listOf(
                    previewFloorPlan(),
                ),
                1 to emptyList(),
                2 to listOf(
                    previewFloorPlan(),
                    previewFloorPlan(),
                ),
            ),
            onFloorPlanClicked = { _, _ -> },
            onExpandClicked = { _, _ -> },
        )
    }
}
