/*
 * Passes each form's nullable email error to the wrapped collector unchanged, null included.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class EmailErrorCollector<T>(
    private val collector: FlowCollector<Int?>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(emailError)
        }
    }
}
