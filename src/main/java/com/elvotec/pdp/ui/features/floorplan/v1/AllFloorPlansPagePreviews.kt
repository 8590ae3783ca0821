/*
 * Renders AllFloorPlansPage inside a vertically scrolling Box, passing a map from bed count to
 * sample floor plans and two callbacks that ignore both arguments. The keys 0, 1 and 2 match the
 * beds value of every plan in their lists. No plan carries availability, price, size or units.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elvotec.domain.model.FloorPlan

private val allFloorPlansPageLambda: @Composable () -> Unit = {
    Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // mapOf keeps insertion order, so iteration yields keys 0, 1, 2. The lists hold three, two
        // and four plans, nine in total.
        AllFloorPlansPage(
            mapOf(
                0 to (0..2).map {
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
                1 to (0..1).map {
                    FloorPlan(
                        availabilityStatus = null,
                        name = "1 Bed $it",
                        beds = 1,
                        baths = 1,
                        price = null,
                        sqFt = null,
                        floorPlanUnits = emptyList(),
                    )
                },
                2 to (0..3).map {
                    // Only the two-bed group sets baths to 2; the other groups use 1.
                    FloorPlan(
                        availabilityStatus = null,
                        name = "2 Bed $it",
                        beds = 2,
                        baths = 2,
                        price = null,
                        sqFt = null,
                        floorPlanUnits = emptyList(),
                    )
                },
            ),
            { _, _ -> },
            { _, _ -> }
        )
    }
}
