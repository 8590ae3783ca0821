/*
 * Maps each received form to its emailError, nulls included, for the wrapped collector.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import kotlinx.coroutines.flow.FlowCollector

/**
 * Declaring T as in lets one instance collect flows of any form subtype.
 */
class ContactPropertyFormEmailErrorCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value.emailError)
    }

}
