package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.domain.model.FloorPlan
import com.elvotec.pdp.ui.features.floorplan.v1.FloorPlanExpandableBeds

/**
 * Plans shown for one bedroom count before the "more" toggle in the all-plans page.
 */
private const val COLLAPSED_FLOOR_PLANS = 2

/**
 * The floor plan cards of one bedroom count. On its own bedroom page (isPaged) every plan shows;
 * in the all-plans page only the first two do, with a toggle for the rest, and a divider parts the
 * group from the next one unless it is the last.
 */
@Composable
fun OptimizedBedroomSection(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (Boolean, String) -> Unit,
    isLastGroup: Boolean = false,
    isPaged: Boolean = false,
) {
    // Saved so the group stays open across configuration changes.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    val hiddenCount = if (isPaged) 0 else floorPlans.size - COLLAPSED_FLOOR_PLANS
    val visibleFloorPlans = if (isExpanded.value || hiddenCount <= 0) {
        floorPlans
    } else {
        floorPlans.take(COLLAPSED_FLOOR_PLANS)
    }
    Column(verticalArrangement = Arrangement.Top) {
        visibleFloorPlans.forEach { floorPlan ->
            OptimizedFloorPlanCard(
                floorPlan = floorPlan,
                onClick = { title -> onFloorPlanClicked(floorPlan, title) },
            )
        }
        if (hiddenCount > 0) {
            // The caller hears of the toggle first, then the group follows it.
            FloorPlanExpandableBeds(
                beds = beds,
                moreCount = hiddenCount,
                isExpanded = isExpanded.value,
                onExpanded = { expand, clickText ->
                    onExpandClicked(expand, clickText)
                    isExpanded.value = expand
                },
            )
        }
        if (!isPaged && !isLastGroup) {
            RentDivider()
        }
    }
}
