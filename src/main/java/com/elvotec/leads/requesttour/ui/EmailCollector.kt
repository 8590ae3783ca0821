/*
 * Forwards only the email of each contact-info form to the wrapped string collector.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class EmailCollector<T>(
    private val collector: FlowCollector<String>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(email)
        }
    }
}
