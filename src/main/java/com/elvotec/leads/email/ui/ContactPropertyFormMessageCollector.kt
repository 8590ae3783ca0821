/*
 * Passes the message of each incoming form, null or not, to the wrapped collector.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormMessageCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emits one value per form, in the order the forms arrive.
        collector.emit(value.message)
    }

}
