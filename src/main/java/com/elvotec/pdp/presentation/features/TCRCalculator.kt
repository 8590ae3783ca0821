package com.elvotec.pdp.presentation.features

/**
 * The cost calculator of one unit choice: costs due monthly, at move-in and when used, and the
 * listing's disclaimer about them.
 */
data class TCRCalculator(
    val monthly: TCRCalculatorCard,
    val moveIn: TCRCalculatorCard,
    val whenUsed: TCRCalculatorCard,
    val disclaimer: String? = null,
)
