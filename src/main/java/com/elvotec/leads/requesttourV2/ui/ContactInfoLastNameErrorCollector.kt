/*
 * Reduces each contact info form to its last name error and awaits the wrapped collector's emit
 * before returning.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoLastNameErrorCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.lastNameError as T)
    }
}
