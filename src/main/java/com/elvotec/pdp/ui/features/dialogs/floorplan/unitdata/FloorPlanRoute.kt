package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

/**
 * String routes of the floor plan sheet's own graph, which the cost calculator joins.
 */
sealed class FloorPlanRoute(val route: String) {
    data object FloorPlan : FloorPlanRoute("floor_plan")
}
