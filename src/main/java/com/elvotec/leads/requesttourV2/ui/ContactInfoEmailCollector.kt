/*
 * Turns each received contact info form into its email and hands that value to the wrapped
 * downstream collector.
 */
package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoEmailCollector<T>(
    private val thisUnsafeFlow: FlowCollector<T>
) : FlowCollector<RequestTourV2ContactInfoForm> {
    override suspend fun emit(value: RequestTourV2ContactInfoForm) {
        thisUnsafeFlow.emit(value.email as T)
    }
}
