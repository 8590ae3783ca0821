/*
 * Converts each emitted saved search, or its absence, into a saved-search mode for the downstream
 * collector.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchMode
import kotlinx.coroutines.flow.FlowCollector

internal class SRPViewModelSavedSearchModeCollector(private val downstream: FlowCollector<SavedSearchMode>) : FlowCollector<SavedSearch?> {
    override suspend fun emit(value: SavedSearch?) = downstream.emit(
        when (value) {
            // No saved search means creating a new one; a non-null value switches to editing that
            // search.
            null -> SavedSearchMode.Create
            else -> SavedSearchMode.Edit(savedSearch = value)
        },
    )
}
