package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.update

/** A class to transform the search into a raw page state. */
private class SRPViewModelSearchTransform(private val viewModel: SRPViewModel) {
    /**
     * Resets selection, impression tracking and loading before the new page flow starts, so state
     * from the previous search never leaks into it.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, search: Search) {
        viewModel.resetImpressionTracking()
        viewModel.selectedListingId.value = null
        viewModel.mapLoading.value = true
        // Clear map config if the new search is a map-search
        if (search.location?.isMapLocation == true) viewModel.mapConfig.update {
            it.copy(
                mapLocation = null,
                mapUiState = null,
            )
        }
        collector.emitAll(channelFlow(rawPageStateBlock(search, viewModel)))
    }
}
