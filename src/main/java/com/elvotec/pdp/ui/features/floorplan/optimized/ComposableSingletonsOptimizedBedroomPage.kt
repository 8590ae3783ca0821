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
            status = null,
            bathroomCount = 1,
            bedroomCount = 0,
            priceRange = null,
            areaRange = null,
            units = emptyList(),
        )
    }
    OptimizedBedroomPage(
        bedroomCount = 0,
        floorPlans = floorPlans,
        onBookNowClick = { _, _ -> },
        onGetPriceClick = { _, _ -> },
    )
}
