package com.elvotec.base.foundation.extensions

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * Midnight at the start of the date-time's day.
 */
fun startOfDay(dateTime: LocalDateTime): LocalDateTime = dateTime.toLocalDate().atStartOfDay()

/**
 * Today in the date picker's terms: it counts days in UTC.
 */
private fun todayUtcMillis(): Long = LocalDate.now().atTime(LocalTime.MIDNIGHT).toInstant(ZoneOffset.UTC).toEpochMilli()

/**
 * Move-in dates: only days after today.
 */
@OptIn(ExperimentalMaterial3Api::class)
val futureDatesOnly: SelectableDates = object : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean = utcTimeMillis > todayUtcMillis()

    override fun isSelectableYear(year: Int): Boolean = year >= LocalDate.now().year
}

/**
 * Filters: today counts too ("available now").
 */
@OptIn(ExperimentalMaterial3Api::class)
val todayOrLaterDates: SelectableDates = object : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean = utcTimeMillis >= todayUtcMillis()

    override fun isSelectableYear(year: Int): Boolean = year >= LocalDate.now().year
}
