/*
 * Passes the messageError of each emitted form to the wrapped collector, even when it has not
 * changed.
 */
package com.elvotec.leads.requesttour.ui

import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import kotlinx.coroutines.flow.FlowCollector

/**
 * The cast throws on any value that is not a RequestTourContactInfoForm.
 */
class ContactInfoFormMessageErrorCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> { override suspend fun emit(value: T) { collector.emit((value as RequestTourContactInfoForm).messageError) } }
