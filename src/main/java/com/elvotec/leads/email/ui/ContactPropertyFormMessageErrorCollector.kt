/*
 * Forwards each form's messageError to the wrapped collector without filtering out nulls.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormMessageErrorCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Repeated equal values are emitted again, since nothing here deduplicates them.
        collector.emit(value.messageError)
    }

}
