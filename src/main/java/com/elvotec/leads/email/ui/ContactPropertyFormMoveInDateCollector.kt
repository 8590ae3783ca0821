/*
 * Extracts the nullable moveInDate from each received form and emits it to the wrapped LocalDate
 * collector.
 */
package com.elvotec.leads.email.ui

import com.elvotec.leads.email.presentation.ContactPropertyForm
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class ContactPropertyFormMoveInDateCollector<in T : ContactPropertyForm>(private val collector: FlowCollector<LocalDate?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any exception thrown by the wrapped collector propagates to the upstream flow.
        collector.emit(value.moveInDate)
    }

}
