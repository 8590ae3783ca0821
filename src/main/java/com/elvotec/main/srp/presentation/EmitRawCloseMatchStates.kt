/*
 * Runs the close-match lookup for one raw page state as a flow: the given state is emitted first,
 * then a copy carrying the matches if the lookup succeeds.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Success
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<SRPViewModel.RawCloseMatchState>.emitRawCloseMatchStates(
    state: SRPViewModel.RawCloseMatchState,
    model: SRPViewModel,
    raw: SRPViewModel.RawPageState
) {
    // Emitted before the lookup, so collectors see the state without waiting on it.
    emit(state)
    // Any non-Success result emits nothing more, leaving the first state as the last.
    when (val close = model.closeMatchUseCase.performCloseMatch(
        raw.search,
        raw.properties
    )) {
        is Success -> emit(state.copy(closeMatches = close.value))
        else ->{

        }
    }
}

/**
 * The close-match lookup for one page state as a flow body, for flow { }.
 */
internal fun rawCloseMatchBlock(
    state: SRPViewModel.RawCloseMatchState,
    model: SRPViewModel,
    raw: SRPViewModel.RawPageState
): suspend FlowCollector<SRPViewModel.RawCloseMatchState>.() -> Unit = {
    emitRawCloseMatchStates(state, model, raw)
}
