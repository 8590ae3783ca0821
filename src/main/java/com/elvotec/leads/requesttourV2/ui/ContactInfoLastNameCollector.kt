/*
 * Emits the last name of every incoming contact info form downstream, including repeats of the
 * previous value.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoLastNameCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.lastName as T)
    }
}
