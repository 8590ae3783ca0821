package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

/**
 * Singleton holder for a composable lambda instance.
 * This is used for PDP floorplan row Composable.
 */
internal object ComposableSingletonsFloorPlanRow {
    /** Renders a floor plan row with sample data */
    @JvmField
    val lambda: @Composable () -> Unit = {
        FloorPlanRow(
            floorPlan = FloorPlan(
                rentRange = Range(startPrice = 1550.0),
                feeRange = Range(startPrice = 507.0, endPrice = 507.0),
                units = List(10) { index ->
                    FloorPlanUnit(
                        id = "A$index",
                        availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                        isAvailable = true,
                        price = "$1200",
                        areaMin = 300
                    )
                },
                bedBathText = "1Bd, 1Ba",
                name = "1 Bedroom, 1 Bathroom A",
                unitCount = 125,
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
            ),
            onExpandToggle = { _, _ -> },
        )
    }
}
