/*
 * Builds a fixed sample of three floor plans, each holding two units, and renders
 * OptimizedAllBedroomsSection with it and click handlers that do nothing.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

/**
 * Preview content for [OptimizedAllBedroomsSection]: three available floor plans with two
 * units each.
 */
val optimizedAllBedroomsSectionLambda: @Composable () -> Unit = {
    val floorPlans = List(3) { idx ->
        val units = List(2) {
            // Both units in a plan are built identically, with a count-style availability status
            // and a direct link.
            FloorPlanUnit(
                status = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                directLink = true,
            )
        }
        // The list index gives the names "FP 0" to "FP 2", and bedroomCount 0 matches the
        // section's bedroomCount argument.
        FloorPlan(
            name = "FP $idx",
            status = AvailabilityStatus.AVAILABLE_WITH_COUNT,
            bathroomCount = 1,
            bedroomCount = 0,
            priceRange = Range(1000.0),
            areaRange = Range(580.0),
            units = units,
        )
    }
    OptimizedAllBedroomsSection(
        bedroomCount = 0,
        floorPlans = floorPlans,
        onBookNowClick = { _, _ -> },
        onGetPriceClick = { _, _ -> },
    )
}
