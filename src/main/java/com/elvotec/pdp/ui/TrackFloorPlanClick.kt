/*
 * Forwards a floor-plan click to PDPViewModel.trackFloorPlanClicked; both the unit and the string
 * may be null and are passed on without checks.
 */
package com.elvotec.pdp.ui

import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.pdp.presentation.PDPViewModel

private class TrackFloorPlanClick(private val viewModel: PDPViewModel) :
    Function2<FloorPlanUnit?, String?, Unit> {
    override fun invoke(p1: FloorPlanUnit?, p2: String?) {
        viewModel.trackFloorPlanClicked(
            p1,
            p2
        )
    }
}
