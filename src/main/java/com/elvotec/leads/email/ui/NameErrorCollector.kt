package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the name error of each emitted form state to [collector]. */
private class NameErrorCollector<T>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val form = value as ContactPropertyForm
        // A null nameError is forwarded unchanged rather than skipped.
        collector.emit(form.nameError)
    }
}
