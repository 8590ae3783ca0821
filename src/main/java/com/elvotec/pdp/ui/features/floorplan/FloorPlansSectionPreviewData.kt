/*
 * Wraps an optional list of selected Beds as input for floor plan previews.
 */
package com.elvotec.pdp.ui.features.floorplan

import com.elvotec.domain.model.Beds

internal data class FloorPlansSectionPreviewData(
    val selectedBeds: List<Beds>?
)
