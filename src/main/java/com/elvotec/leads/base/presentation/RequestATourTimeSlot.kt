package com.elvotec.leads.base.presentation

import androidx.annotation.StringRes
import com.elvotec.R

/**
 * A part of the day a renter can ask to tour in. The hour is what the tour date sent with the lead
 * is set to, since the lead carries a single date and time rather than a range.
 */
enum class RequestATourTimeSlot(
    val hour: Int,
    @StringRes val displayTextRes: Int,
) {
    // Any time is sent as midday, so the property sees a time inside normal office hours.
    ANY_TIME(12, R.string.any_time),
    MORNING(10, R.string.morning),
    AFTERNOON(14, R.string.afternoon),
}
