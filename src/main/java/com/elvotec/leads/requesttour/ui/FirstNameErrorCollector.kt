/*
 * Passes each form's nullable first-name error to the wrapped collector unchanged, null included.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

class FirstNameErrorCollector<T>(
    private val collector: FlowCollector<Int?>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as RequestTourContactInfoForm).run {
            collector.emit(firstNameError)
        }
    }
}
