/*
 * Forwards the last name of each contact-info form to the wrapped string collector, one per
 * emission.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class LastNameCollector<T>(
    private val collector: FlowCollector<String>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(lastName)
        }
    }
}
