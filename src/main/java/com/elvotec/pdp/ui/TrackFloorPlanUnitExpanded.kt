/*
 * Relays a Boolean flag and a non-null string to PDPViewModel.trackFloorPlanUnitExpanded, keeping
 * the same argument order.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

private class TrackFloorPlanUnitExpanded(private val viewModel: PDPViewModel) :
    Function2<Boolean, String, Unit> {
    override fun invoke(p1: Boolean, p2: String) {
        viewModel.trackFloorPlanUnitExpanded(p1, p2)
    }
}
