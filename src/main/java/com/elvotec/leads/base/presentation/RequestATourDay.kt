package com.elvotec.leads.base.presentation

import java.time.LocalDateTime

/**
 * A day offered for a tour and the slot picked on it; no slot means the day is not selected. The
 * date starts at midnight and gets the slot's hour once the selection is valid, which is why it can
 * be reassigned.
 */
data class RequestATourDay(
    var date: LocalDateTime,
    val timeSlot: RequestATourTimeSlot? = null,
)
