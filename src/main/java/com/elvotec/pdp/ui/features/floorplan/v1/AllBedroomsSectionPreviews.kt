/*
 * Holds a composable lambda that renders AllBedroomsSection with fixed sample data: the integer 0,
 * three floor plans and two callbacks that ignore both of their arguments. No state is read or
 * written, so every composition shows the same content.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

private val allBedroomsSectionLambda: @Composable () -> Unit = {
    AllBedroomsSection(
        0, (0 until 3).map { i ->
            FloorPlan(
                name = "FP $i",
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                baths = 1,
                beds = 0,
                price = Range(1000.0),
                sqFt = Range(580.0),
                floorPlanUnits = (0 until 2).map {
                    // Each of the three plans gets two identical available units, so six units are
                    // built in all.
                    FloorPlanUnit(
                        availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                        isAvailable = true,
                    )
                },
            )
        },
        { _, _ -> },
        { _, _ -> },
    )
}
