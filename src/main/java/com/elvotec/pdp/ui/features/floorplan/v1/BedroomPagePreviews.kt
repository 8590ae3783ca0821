/*
 * Renders BedroomPage with the integer 0, three studio plans named Studio 0 to Studio 2 with no
 * price, size or units, and two callbacks that ignore both arguments.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.FloorPlan

private val bedroomPageLambda: @Composable () -> Unit = {
    BedroomPage(
        0, (0..2).map {
            FloorPlan(
                availabilityStatus = null,
                name = "Studio $it",
                beds = 0,
                baths = 1,
                price = null,
                sqFt = null,
                floorPlanUnits = emptyList(),
            )
        },
        { _, _ -> },
        { _, _ -> },
    )
}
