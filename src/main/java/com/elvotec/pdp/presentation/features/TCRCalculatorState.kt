package com.elvotec.pdp.presentation.features

/**
 * Loading while the listing's costs and fees are fetched; Loaded once the calculator holds them.
 */
sealed class TCRCalculatorState {
    data object Loading : TCRCalculatorState()
    data object Loaded : TCRCalculatorState()
    data class Error(val throwable: Throwable) : TCRCalculatorState()
}
