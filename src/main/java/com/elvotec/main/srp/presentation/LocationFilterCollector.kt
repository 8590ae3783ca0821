package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search

import kotlinx.coroutines.flow.FlowCollector

/** Decorator [FlowCollector] that drops searches without a location before forwarding downstream. */
internal class LocationFilterCollector(
    private val downstream: FlowCollector<Search>
) : FlowCollector<Search> {
    /**
     * A search without a location is dropped silently, so downstream receives fewer emissions than
     * upstream.
     */
    override suspend fun emit(value: Search) {
        if (value.location != null) {
            downstream.emit(value)
        }
    }
}
