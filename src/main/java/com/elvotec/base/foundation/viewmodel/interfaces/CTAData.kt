package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

/**
 * Both actions default to no-ops, so callers may set either one, or neither. A null click type or
 * breadcrumb leaves them to the lead tracking (e.g. paid or free from the listing).
 */
data class CTAData(
    val title: String,
    val secondLine: String? = null,
    val action: (TrackingClickType?, TrackingBreadcrumb?) -> Unit = { _, _ -> },
    val asyncAction: suspend (TrackingClickType?, TrackingBreadcrumb?) -> Unit = { _, _ -> },
    val iconRes: Int? = null,
    val testTag: String? = null
)
