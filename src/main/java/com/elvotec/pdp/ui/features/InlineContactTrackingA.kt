package com.elvotec.pdp.ui.features

import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

// No-op tracking handler.
private val inlineContactTrackingA: suspend (TrackingClickType, TrackingBreadcrumb) -> Unit = { _, _ ->
}
