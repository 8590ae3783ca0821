/*
 * Picks the ui state flow matching the current screen state and forwards all of its emissions to
 * the collector.
 */
package com.elvotec.main.srp.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** A class to transform screen state into ui state. */
private class SRPViewModelScreenStateTransform(private val viewModel: SRPViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, state: SRPScreenState) {
        // The when is used as a value, so it must be exhaustive: List and Map cover every screen
        // state.
        val flow = when (state) {
            SRPScreenState.List -> viewModel.listUiState
            SRPScreenState.Map -> viewModel.mapUiState
        }
        collector.emitAll(flow)
    }
}
