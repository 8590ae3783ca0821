package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.FloorPlan

/**
 * Preview content for [OptimizedBedroomPage]: three studio floor plans.
 */
val optimizedBedroomPageLambda: @Composable () -> Unit = {
    val floorPlans = List(3) { idx ->
        FloorPlan(
            name = "Studio $idx",
            availabilityStatus = null,
            bathCount = 1,
            bedCount = 0,
            priceRange = null,
            sqFtRange = null,
            units = emptyList(),
        )
    }
    OptimizedBedroomPage(
        beds = 0,
        floorPlans = floorPlans,
        onFloorPlanClicked = { _, _ -> },
        onExpandClicked = { _, _ -> },
    )
}
