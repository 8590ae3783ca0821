package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the name of each emitted form state to [collector]. */
private class NameCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if an emitted value is not a ContactPropertyForm.
        val form = value as ContactPropertyForm
        collector.emit(form.name)
    }
}
