package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A class to flow search from search use case. */
internal class SRPViewModelSearchFlow(
    private val upstream: Flow<Unit>,
    private val viewModel: SRPViewModel,
) : Flow<Search> {
    /**
     * Each upstream Unit becomes one Search emission, read at that moment, not at collection
     * start.
     */
    override suspend fun collect(collector: FlowCollector<Search>) = upstream.collect(SRPViewModelSearchCollector(collector, viewModel))
}
