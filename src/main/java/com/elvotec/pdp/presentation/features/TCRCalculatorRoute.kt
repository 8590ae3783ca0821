package com.elvotec.pdp.presentation.features

/**
 * String routes of the cost calculator graph, which the floor plan sheet joins to its own.
 */
sealed class TCRCalculatorRoute(val route: String) {
    data object Calculator : TCRCalculatorRoute("tcr_calculator")
}
