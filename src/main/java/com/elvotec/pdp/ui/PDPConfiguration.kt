/*
 * Three screen flags, each off unless set.
 */
package com.elvotec.pdp.ui

data class PDPConfiguration(
    val showAddress: Boolean = false,
    val showTCRCalculator: Boolean = false,
    val isOptimizedFloorPlansEnabled: Boolean = false
)
