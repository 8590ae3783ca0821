package com.elvotec.pdp.presentation.features

/**
 * One row of the office hours list: a day or a run of days ("Monday - Friday") and its hours, or
 * null when the office is closed.
 */
data class OfficeHoursGroup(
    val label: String,
    val timeFrame: String?,
)
