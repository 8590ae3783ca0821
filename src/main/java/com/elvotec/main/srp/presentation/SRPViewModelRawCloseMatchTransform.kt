/*
 * Maps a raw page state onto a flow of close-match states and emits all of that flow into the
 * shared collector.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.base.foundation.utils.ListState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/** A class to transform a raw page state into a raw close match state. */
private class SRPViewModelRawCloseMatchTransform(private val viewModel: SRPViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, state: SRPViewModel.RawPageState) {
        val initState = SRPViewModel.RawCloseMatchState(state.search.filters, null)
        // Close matches are looked up only when enabled, loading is Idle and there are fewer than
        // 30 results; e.g. total 29 runs the block, while 30 just emits initState.
        val flow = if (viewModel.isCloseMatchEnabled && state.loadingState == ListState.Idle && state.total < 30) flow(rawCloseMatchBlock(initState, viewModel, state)) else flowOf(initState)
        collector.emitAll(flow)
    }
}
