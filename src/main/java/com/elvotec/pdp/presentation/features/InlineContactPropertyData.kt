package com.elvotec.pdp.presentation.features

import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import com.elvotec.main.legal.LegalUrls
import kotlinx.coroutines.flow.StateFlow

/**
 * The state flows of the inline contact form's view model that the form section on the property
 * page reads.
 */
data class InlineContactPropertyData(
    val validForm: StateFlow<Boolean>,
    val legalUrlsState: StateFlow<LegalUrls?>,
    val inlineContactPropertyState: StateFlow<ContactPropertyState>,
    val inlineContactPropertyForm: StateFlow<ContactPropertyForm>,
)
