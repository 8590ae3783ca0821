/*
 * Forwards each form's phoneError to the wrapped collector, passing nulls through unchanged.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormPhoneErrorCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until the wrapped collector has processed the value.
        collector.emit(value.phoneError)
    }

}
