/*
 * Builds every preview plan with one helper, so the groups differ only in name, bedroom count and
 * availability. Price and size grow with beds: a one-bed plan gets a price of 1600 to 1900 and 730
 * square feet; a two-bed plan gets 2000 to 2300 and 980 square feet.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Range

/**
 * Floor plans by bedroom count for the floor plan page previews: studios, one and two bedrooms,
 * available and not.
 */
internal object ViewTypeMockData {
    val mockBedsToFloorPlans: Map<Int, List<FloorPlan>> = mapOf(
        0 to List(2) { mockFloorPlan("Studio $it", beds = 0) },
        1 to List(3) { mockFloorPlan("1 Bed $it", beds = 1) },
        2 to listOf(
            mockFloorPlan("2 Bed A", beds = 2),
            mockFloorPlan("2 Bed B", beds = 2, available = false),
        ),
    )

    /**
     * Available plans get two available units whose ids come from the plan name, like "2 Bed A-0".
     * Unavailable plans get no units and a status without a future move date.
     */
    private fun mockFloorPlan(name: String, beds: Int, available: Boolean = true) = FloorPlan(
        id = name,
        name = name,
        bedCount = beds,
        bathCount = 1,
        availabilityStatus = if (available) {
            AvailabilityStatus.AVAILABLE_WITH_COUNT
        } else {
            AvailabilityStatus.UNAVAILABLE_WITHOUT_FUTURE_MOVE_DATE
        },
        priceRange = Range(min = 1200.0 + beds * 400, max = 1500.0 + beds * 400),
        sqFtRange = Range(min = 480.0 + beds * 250, max = 480.0 + beds * 250),
        units = if (available) List(2) { FloorPlanUnit(unitId = "$name-$it", rent = "\$1,300", isAvailable = true) } else emptyList(),
    )
}
