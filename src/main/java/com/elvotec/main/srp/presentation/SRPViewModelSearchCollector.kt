package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search
import kotlinx.coroutines.flow.FlowCollector

/** A class to collect search from search use case. */
internal class SRPViewModelSearchCollector(
    private val downstream: FlowCollector<Search>,
    private val viewModel: SRPViewModel,
) : FlowCollector<Unit> {
    /**
     * The upstream Unit is only a trigger; the search is read when it arrives.
     */
    override suspend fun emit(value: Unit) = downstream.emit(viewModel.searchUseCase.currentSearch.value)
}
