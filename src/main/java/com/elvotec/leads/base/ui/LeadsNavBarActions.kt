package com.elvotec.leads.base.ui

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing

/**
 * Navigation of one lead form step: back to the previous step, cancel the whole flow, go on to the
 * next step, or submit the lead. onSuccess receives the submitted form and the similar listings
 * the one-click lead step offers. Steps use only the actions they show, so all default to no-ops.
 */
data class LeadsNavBarActions(
    val onBack: () -> Unit = {},
    val onCancel: () -> Unit = {},
    val onNext: () -> Unit = {},
    val onSubmit: () -> Unit = {},
    val onSubmitAsync: suspend () -> Unit = {},
    val onSuccess: (LeadForm, List<Listing>) -> Unit = { _, _ -> },
)
