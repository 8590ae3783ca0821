/*
 * Renders OptimizedAllFloorPlansPage inside a Box that scrolls vertically, with a hand-built map
 * from bedroom count to floor plans. The Box's scroll state is created with rememberScrollState,
 * and the page gets click handlers that do nothing. Every plan has null status, price and area
 * ranges and an empty unit list.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elvotec.domain.model.FloorPlan

/**
 * Preview content for [OptimizedAllFloorPlansPage]: floor plans grouped by bedroom count
 * inside a vertically scrolling box.
 */
val optimizedAllFloorPlansPageLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each key equals the bedroomCount of every plan in its list: 0 maps to three plans, 1 to
        // two and 2 to four. mapOf keeps insertion order 0, 1, 2. Names come from the list index,
        // so the last two-bedroom plan is "2 Bed 3".
        val plansByBedroom: Map<Int, List<FloorPlan>> = mapOf(
            0 to List(3) { idx ->
                FloorPlan(
                    name = "Studio $idx",
                    status = null,
                    bathroomCount = 1,
                    bedroomCount = 0,
                    priceRange = null,
                    areaRange = null,
                    units = emptyList(),
                )
            },
            1 to List(2) { idx ->
                FloorPlan(
                    name = "1 Bed $idx",
                    status = null,
                    bathroomCount = 1,
                    bedroomCount = 1,
                    priceRange = null,
                    areaRange = null,
                    units = emptyList(),
                )
            },
            2 to List(4) { idx ->
                FloorPlan(
                    name = "2 Bed $idx",
                    status = null,
                    bathroomCount = 2,
                    bedroomCount = 2,
                    priceRange = null,
                    areaRange = null,
                    units = emptyList(),
                )
            },
        )
        // The page receives the whole grouped map, and its two-argument click lambdas ignore both
        // arguments.
        OptimizedAllFloorPlansPage(
            allFloorPlans = plansByBedroom,
            onBookNowClick = { _, _ -> },
            onGetPriceClick = { _, _ -> },
        )
    }
}
