/*
 * Carries the one-click lead flow's fixed context: the tracking origin screen, breadcrumb and
 * tour-request label.
 */
package com.elvotec.leads.ocl.presentation

import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName

data class OneClickLeadData(
    val originatingScreen: TrackingScreenName,
    val breadcrumb: TrackingBreadcrumb,
    val requestTourLabel: String
)
