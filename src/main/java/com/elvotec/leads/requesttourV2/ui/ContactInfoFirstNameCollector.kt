package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

// Collectors that map each contact info form to one of its fields for ContactInfoFirstLastName and ContactInfoForm
class ContactInfoFirstNameCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    /**
     * Emits one first name per form, in order, even when it repeats the last one.
     */
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.firstName as T)
    }
}
