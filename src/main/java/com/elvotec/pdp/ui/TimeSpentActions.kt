package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.features.PDPFeatureType

/**
 * Feeds the time-spent-per-section tracking: which sections are on screen, which are expanded,
 * and when a sheet covers the page (paused) or is closed again. All default to no-ops.
 */
data class TimeSpentActions(
    val updateVisibleFeatures: (List<PDPFeatureType>) -> Unit = {},
    val updateFeatureExpanded: (PDPFeatureType, Boolean) -> Unit = { _, _ -> },
    val pauseFeaturesTracking: () -> Unit = {},
    val unpauseFeaturesTracking: () -> Unit = {},
)
