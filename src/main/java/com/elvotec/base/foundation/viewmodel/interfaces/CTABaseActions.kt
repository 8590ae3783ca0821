package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Listing

/**
 * What the screen does when a listing's CTA is tapped; ListingsListViewModel wires these into the
 * CTAData it builds. Calling suspends (the number is looked up and the call tracked first), so the
 * call button shows progress. A null onContactPropertyClick means the e-mail form is disabled.
 */
data class CTABaseActions(
    val callProperty: suspend (Listing) -> Unit,
    val onContactPropertyClick: ((Listing) -> Unit)?,
    val requestTour: (Listing) -> Unit,
)
