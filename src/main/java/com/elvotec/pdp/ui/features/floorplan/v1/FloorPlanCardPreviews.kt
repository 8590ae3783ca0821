/*
 * Defines two composable lambdas that each render FloorPlanCard around one plan with ten available
 * units and a no-op click handler. They differ only in the plan name. One uses a fixed label. The
 * other uses the first value of LoremIpsum(10), which is ten words of placeholder text.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

// Empty content slot
private val floorPlanCardEmptyContent: @Composable () -> Unit = {}

/**
 * The plan has ten units named A0 to A9, each available. The unit rent is a
 * preformatted string, while the plan's price and sqFt are Ranges.
 */
private val floorPlanCardNamedPreview: @Composable () -> Unit = {
    FloorPlanCard(
        FloorPlan(
            name = "1 Bedroom, 1 Bathroom A",
            priceRange = Range(1550.0),
            sqFtRange = Range(507.0, 507.0),
            bedCount = 0,
            bathCount = 1,
            units = (0..9).map {
                // In "$1200" the dollar sign is literal, because a $ followed by a digit does not
                // start a Kotlin string template.
                FloorPlanUnit(
                    unitId = "A$it",
                    isAvailable = true,
                    rent = "$1200",
                )
            },
            availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
        ),
        onClick = {},
    )
}

/**
 * Apart from the name, this builds the same plan as the named preview. Changes to the sample units
 * or ranges must be made in both lambdas to keep the two previews comparable.
 */
private val floorPlanCardLoremPreview: @Composable () -> Unit = {
    FloorPlanCard(
        FloorPlan(
            name = LoremIpsum(10).values.first(),
            priceRange = Range(1550.0),
            sqFtRange = Range(507.0, 507.0),
            bedCount = 0,
            bathCount = 1,
            units = (0..9).map {
                FloorPlanUnit(
                    unitId = "A$it",
                    isAvailable = true,
                    rent = "$1200",
                )
            },

            availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
        ),
        onClick = {},
    )
}
