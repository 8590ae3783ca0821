package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

/**
 * Empty composable content used by [OptimizedFloorPlanCard].
 */
val optimizedFloorPlanCardEmptyContent: @Composable () -> Unit = {}

/**
 * Preview content for [OptimizedFloorPlanCard] with the default preview floor plan.
 */
val optimizedFloorPlanCardPreviewWithDefaults: @Composable () -> Unit = {
    OptimizedFloorPlanCard(
        floorPlan = previewFloorPlan(),
        onClick = { /* no-op */ },
    )
}

/**
 * Long-copy preview, with the floor plan name taken from `LoremIpsum`.
 */
val optimizedFloorPlanCardPreviewWithLorem: @Composable () -> Unit = {
    OptimizedFloorPlanCard(
        floorPlan = previewFloorPlan(
            name = LoremIpsum(10)
                .values.first(),
        ),
        onClick = { /* no-op */ },
    )
}
