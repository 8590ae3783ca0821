package com.elvotec.leads.ocl.ui

import com.elvotec.leads.ocl.presentation.OneClickLeadActions

/**
 * Actions for previews: nothing happens on taps, and every listing asks for both extra fields so
 * the extra-info preview shows them all.
 */
internal val PreviewOneClickLeadActions = OneClickLeadActions(
    onClose = {},
    onSubmitLead = {},
    onSkip = {},
    onError = {},
    isPhoneRequired = { true },
    isMoveDateRequired = { true },
)
