/*
 * Forwards the email of every form it receives to the wrapped string collector.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormEmailCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Suspends until the wrapped collector has finished with the value.
        collector.emit(value.email)
    }

}
