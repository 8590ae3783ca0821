package com.elvotec.pdp.ui

import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

/**
 * What the lead CTAs of a page section do: call (suspends until the call is placed and tracked),
 * open the e-mail form (null when the form is off, which hides the e-mail CTA) and request a tour.
 */
data class CTAActionsPDP(
    val onCallbackCallback: suspend (TrackingClickType?, TrackingBreadcrumb) -> Unit,
    val onContactCallback: ((TrackingClickType?, TrackingBreadcrumb) -> Unit)?,
    val onRequestTourCallback: (TrackingClickType?, TrackingBreadcrumb) -> Unit,
)
