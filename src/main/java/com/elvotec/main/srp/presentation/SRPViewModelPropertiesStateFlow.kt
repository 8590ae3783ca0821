/*
 * Adapts a flow of fold states into a flow of PropertiesState by wrapping each incoming collector
 * in the unwrapping collector.
 */
package com.elvotec.main.srp.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SRPViewModelPropertiesStateFlow(private val upstream: Flow<SRPViewModel.PropertiesFoldState>) : Flow<PropertiesState> {
    override suspend fun collect(collector: FlowCollector<PropertiesState>) = upstream.collect(SRPViewModelPropertiesStateCollector(collector))
}
