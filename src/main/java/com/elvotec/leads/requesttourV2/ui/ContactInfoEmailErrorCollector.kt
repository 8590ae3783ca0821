/*
 * Forwards the email error of each contact info form to the wrapped collector, dropping the form's
 * other fields.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoEmailErrorCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.emailError as T)
    }
}
