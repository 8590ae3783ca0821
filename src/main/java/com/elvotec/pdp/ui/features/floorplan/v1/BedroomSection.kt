/*
 * Renders one bedroom group's floor plans as a vertical list of cards, capped at displayCount
 * until expanded, with an expander footer when more plans exist. Expansion state is held locally.
 * The footer first reports the toggle through onExpandClicked and then flips that state, which
 * recomposes the list with either all plans or only the first ones. Card clicks are passed to the
 * caller together with the plan.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

@Composable
fun BedroomSection(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: ((Boolean, String) -> Unit),
    displayCount: Int = 2
) {
    // Held with remember, so it survives recomposition but resets when this composable leaves the
    // composition.
    val isExpanded = remember { mutableStateOf(false) }

    // take returns the whole list when it has displayCount or fewer items, so short lists need no
    // special case.
    val visibleFloorPlans =
        if (isExpanded.value) floorPlans else floorPlans.take(displayCount)

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        visibleFloorPlans.forEach { floorPlan ->
            FloorPlanCard(
                floorPlan = floorPlan,
                onClick = { onFloorPlanClicked(floorPlan, it) }
            )
        }

        // Computed from the full list, not the visible one, so the footer stays after expanding
        // and can collapse the list again. For example, 5 plans with displayCount 2 gives 3, while
        // 1 plan gives -1 and no footer.
        val hiddenCount = floorPlans.size - displayCount
        if (hiddenCount > 0) {
            FloorPlanExpandableBeds(
                beds = beds,
                moreCount = hiddenCount,
                isExpanded = isExpanded.value,
                onExpanded = { isExpand, clickText ->
                    onExpandClicked(isExpand, clickText)
                    isExpanded.value = isExpand
                }
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun BedroomSectionPreview(
    @PreviewParameter(BedroomSectionPreviewProvider::class) floorPlanCount: Int,
) {
    // The provider runs this preview with 1 and 3 plans, so the footer is absent in the first case
    // and reports one hidden plan in the second.
    PreviewAppTheme {
        Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
            BedroomSection(
                beds = 0,
                floorPlans = List(floorPlanCount) { index ->
                    FloorPlan(
                        availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                        bedCount = 1,
                        bathCount = 0,
                        name = "FP $index",
                        priceRange = Range(1000.0),
                        sqFtRange = Range(580.0),
                        units = List(2) {
                            FloorPlanUnit(
                                isAvailable = true
                            )
                        }
                    )
                },
                onFloorPlanClicked = { _, _ -> },
                onExpandClicked = { _, _ -> }
            )
        }
    }
}
