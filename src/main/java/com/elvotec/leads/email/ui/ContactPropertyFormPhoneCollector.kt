/*
 * Hands the phone of every incoming form, null included, to the wrapped collector.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormPhoneCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Nulls are forwarded as they are, so the wrapped collector must accept them.
        collector.emit(value.phone)
    }

}
