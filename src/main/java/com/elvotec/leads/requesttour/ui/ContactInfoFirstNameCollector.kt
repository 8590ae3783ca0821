/*
 * Narrows each emitted contact-info form to its first name and passes it to the wrapped string
 * collector.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class ContactInfoFirstNameCollector<T>(
    private val collector: FlowCollector<String>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(firstName)
        }
    }
}
