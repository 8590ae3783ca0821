/*
 * Forwards each contact-info form's move-in date to a date collector; a form without a date emits
 * null rather than being skipped.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoMoveInDateCollector(private val downstream: FlowCollector<LocalDate?>) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) { downstream.emit(value.moveInDate) }
}
