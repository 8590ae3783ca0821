/*
 * Forwards each contact-info form's nullable message error downstream; a null error is emitted as
 * null, not skipped.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoMessageErrorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) { downstream.emit(value.messageError) }
}
