package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlanUnit
import java.time.LocalDateTime

/**
 * Preview units covering a normal unit, an id long enough to test overflow, an unavailable unit
 * dated a day back, and a unit with null id and null price.
 */
internal class FloorPlanUnitProvider : PreviewParameterProvider<FloorPlanUnit> {

    /**
     * The getter builds a new sequence on each read, so every availabilityDate is taken from
     * LocalDateTime.now() at that moment, not fixed once.
     */
    override val values: Sequence<FloorPlanUnit>
        get() = sequenceOf(
            FloorPlanUnit(
                id = "B11",
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                availabilityDate = LocalDateTime.now(),
                isAvailable = true,
                areaMin = 1200,
                price = "$2,800"
            ),
            FloorPlanUnit(
                id = "SomeReallyLongUnitIdThatMightOverflow",
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                availabilityDate = LocalDateTime.now(),
                isAvailable = true,
                areaMin = 1200,
                price = "$2,800"
            ),
            FloorPlanUnit(
                id = "Yesterday",
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                availabilityDate = LocalDateTime.now().minusDays(1),
                isAvailable = false,
                areaMin = 800,
                price = "$1,300"
            ),
            FloorPlanUnit(
                id = null,
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                availabilityDate = LocalDateTime.now().minusDays(1),
                isAvailable = true,
                areaMin = 800,
                price = null
            )
        )
}
