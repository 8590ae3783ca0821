/*
 * Passes each form's nullable last-name error downstream as it is, null included.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class LastNameErrorCollector<T>(
    private val collector: FlowCollector<Int?>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(lastNameError)
        }
    }
}
