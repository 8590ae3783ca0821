/*
 * Unwraps each fold-state emission and forwards only its state field to the downstream
 * PropertiesState collector.
 */
package com.elvotec.main.srp.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class SRPViewModelPropertiesStateCollector(private val downstream: FlowCollector<PropertiesState>) : FlowCollector<SRPViewModel.PropertiesFoldState> {
    override suspend fun emit(value: SRPViewModel.PropertiesFoldState) = downstream.emit(value.state)
}
