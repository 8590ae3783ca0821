/*
 * Forwards the phone string of each contact-info form downstream, one emit per form, suspending
 * until the downstream emit returns.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoPhoneCollector(private val downstream: FlowCollector<String>) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) { downstream.emit(value.phone) }
}
