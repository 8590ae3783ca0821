package com.elvotec.pdp.presentation

/**
 * The property page below its header: the details are loading, loaded or could not be loaded.
 */
sealed class PDPState {
    data object Loading : PDPState()
    data class Loaded(val pdpDetails: PDPDetails) : PDPState()
    data class Error(val throwable: Throwable) : PDPState()
}
