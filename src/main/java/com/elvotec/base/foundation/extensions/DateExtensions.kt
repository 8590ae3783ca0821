package com.elvotec.base.foundation.extensions

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Locale

/**
 * Formats with a pattern such as "E MM/dd", in the device's language.
 */
fun TemporalAccessor.format(pattern: String): String =
    DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(this)

/**
 * Milliseconds since the epoch, reading the date-time as UTC: the Material date picker counts its
 * days in UTC, so a date survives the round trip with asLocalDateTime.
 */
fun LocalDateTime.toEpochMilli(): Long = toInstant(ZoneOffset.UTC).toEpochMilli()

/**
 * The UTC date-time of these epoch milliseconds; the inverse of toEpochMilli.
 */
fun Long.asLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.UTC)
