package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Decorates a [Flow] of [Search] by only passing through searches that have a non-null location. */
internal class LocationFilterFlow(private val upstream: Flow<Search>) : Flow<Search> {
    override suspend fun collect(collector: FlowCollector<Search>) {
        // Each collection wraps the caller's collector anew and collects upstream again, so the
        // filtering applies to every collection.
        upstream.collect(LocationFilterCollector(collector))
    }
}
