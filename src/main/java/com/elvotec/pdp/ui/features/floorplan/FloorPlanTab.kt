package com.elvotec.pdp.ui.features.floorplan

/**
 * A tab of the floor plans section: the bedroom count its page shows (-1 for all plans) and its
 * label.
 */
data class FloorPlanTab(
    val beds: Int,
    val text: String,
)
