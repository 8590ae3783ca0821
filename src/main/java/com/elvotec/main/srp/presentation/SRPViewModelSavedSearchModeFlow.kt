/*
 * Wraps a saved-search flow so collectors receive SavedSearchMode values, each built by the mode
 * collector; every collect call collects the upstream once.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SRPViewModelSavedSearchModeFlow(private val upstream: Flow<SavedSearch?>) : Flow<SavedSearchMode> {
    override suspend fun collect(collector: FlowCollector<SavedSearchMode>) = upstream.collect(SRPViewModelSavedSearchModeCollector(collector))
}
