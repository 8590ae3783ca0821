/*
 * Supplies four sample floor plan units to Compose previews: an ordinary available unit, one with
 * a long unit id, an unavailable unit dated a day back, and one with a null unitId and null rent.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.FloorPlanUnit
import java.time.LocalDateTime

internal class FloorPlanUnitProvider : PreviewParameterProvider<FloorPlanUnit> {

    /**
     * The getter builds a new sequence on every read, so each dateAvailable comes from the clock
     * at that moment, and the last two entries are one day earlier than the first two.
     */
    override val values: Sequence<FloorPlanUnit>
        get() = sequenceOf(
            FloorPlanUnit(
                unitId = "B11",
                dateAvailable = LocalDateTime.now(),
                isAvailable = true,
                minSqft = 1200,
                rent = "$2,800"
            ),
            FloorPlanUnit(
                unitId = "SomeReallyLongUnitIdThatMightOverflow",
                dateAvailable = LocalDateTime.now(),
                isAvailable = true,
                minSqft = 1200,
                rent = "$2,800"
            ),
            FloorPlanUnit(
                unitId = "Yesterday",
                dateAvailable = LocalDateTime.now().minusDays(1),
                isAvailable = false,
                minSqft = 800,
                rent = "$1,300"
            ),
            FloorPlanUnit(
                unitId = null,
                dateAvailable = LocalDateTime.now().minusDays(1),
                isAvailable = true,
                minSqft = 800,
                rent = null
            )
        )
}
