package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

/**
 * Singleton holder for a composable lambda instance.
 * This is used for PDP floorplan @Composable.
 */
internal object ComposableSingletonsUnitDataFloorPlanRow {
    /** Renders a unit data floor plan row with sample data */
    @JvmField
    val lambda: @Composable () -> Unit = {
        UnitDataFloorPlanRow(
            floorPlan = FloorPlan(
                rentRange = Range(startPrice = 1550.0),
                feeRange = Range(startPrice = 507.0, endPrice = 507.0),
                units = List(10) {
                    // Ten units with ids "A0" to "A9" that are otherwise identical. unitCount 125
                    // is set separately and is not derived from this list's size.
                    FloorPlanUnit(
                        id = "A$it",
                        availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                        isAvailable = true, price = "$1200", areaMin = 300
                    )
                },
                bedBathText = "1Bd, 1Ba",
                name = "1 Bedroom, 1 Bathroom A",
                unitCount = 125,
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT
            ),
            onExpandToggle = { }
        )
    }
}
