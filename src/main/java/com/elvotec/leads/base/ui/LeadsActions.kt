package com.elvotec.leads.base.ui

import com.elvotec.leads.base.presentation.RequestATourDay

/**
 * What a tour view model needs from its activity: the tour request message is built from the
 * activity's localized resources, which a view model does not hold.
 */
data class LeadsActions(
    val requestTourMessage: (renterName: String, selectedDays: List<RequestATourDay>, renterMessage: String) -> String,
)
