/*
 * Emits each contact info form's first name error into the wrapped collector, one value per form
 * received.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoFirstNameErrorCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.firstNameError as T)
    }
}
