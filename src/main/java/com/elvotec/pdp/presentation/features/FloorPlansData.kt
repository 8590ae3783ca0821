package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.PropertyTotalPriceType

/**
 * The floor plans section: plans by bedroom count, the units-available line of its header, the
 * fees link that opens the cost calculator, and the bedroom counts the search filters on (the
 * first one picks the opening tab).
 */
data class FloorPlansData(
    val floorPlans: Map<Int, List<FloorPlan>>?,
    val availabilityText: String = "",
    val showTCRCalculator: Boolean,
    val openFeesCalculator: () -> Unit,
    val totalPriceType: PropertyTotalPriceType,
    val selectedBeds: List<Beds>?,
) {
    val allFloorPlansCount: Int
        get() = floorPlans?.values?.sumOf { it.size } ?: 0
}
