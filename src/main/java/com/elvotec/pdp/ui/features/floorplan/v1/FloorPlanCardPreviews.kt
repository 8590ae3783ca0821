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
 * The plan has ten units named A0 to A9, each available with count 300. The unit price is a
 * preformatted string, while the plan's price and sqFt are Ranges.
 */
private val floorPlanCardNamedPreview: @Composable () -> Unit = {
    FloorPlanCard(
        FloorPlan(
            name = "1 Bedroom, 1 Bathroom A",
            price = Range(1550.0),
            sqFt = Range(507.0, 507.0),
            beds = 0,
            baths = 1,
            floorPlanUnits = (0..9).map {
                FloorPlanUnit(
                    name = "A$it",
                    availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                    isAvailable = true,
                    availabilityCount = 300,
                    price = "$1200",
                )
            },
            availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
            floorNumber = 125,
        ),
        onClick = {},
    )
}

/**
 * This uses the same data as the named preview, but the name is ten words of LoremIpsum filler, to
 * preview a long name on the card.
 */
private val floorPlanCardLoremPreview: @Composable () -> Unit = {
    FloorPlanCard(
        FloorPlan(
            name = LoremIpsum(10).values.first(),
            price = Range(1550.0),
            sqFt = Range(507.0, 507.0),
            beds = 0,
            baths = 1,
            floorPlanUnits = (0..9).map {
                FloorPlanUnit(
                    name = "A$it",
                    availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                    isAvailable = true,
                    availabilityCount = 300,
                    price = "$1200",
                )
            },

            availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
            floorNumber = 125,
        ),
        onClick = {},
    )
}
