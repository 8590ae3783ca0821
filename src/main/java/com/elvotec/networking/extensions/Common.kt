/*
 * Converts API values into domain types, formats dates as localized Gregorian text, and offers a
 * suspend retry helper for calls returning Result.
 */
package com.elvotec.networking.extensions

import com.elvotec.domain.model.DealTypeKind
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.GregorianCalendar
import java.util.Locale
import com.elvotec.networking.generated.type.DealTypeKind as GeneratedDealTypeKind

fun Any?.asLocalDateTime(): LocalDateTime = try {
    // Null input or any parse failure falls back to the current time, so callers always get a
    // value.
    this?.let { LocalDateTime.parse(it.toString(), dateFormatter) } ?: LocalDateTime.now()
} catch (exception: Exception) {
    LocalDateTime.now()
}

fun Any?.asLocalDateTimeNullable(): LocalDateTime? = try {
    this?.let { LocalDateTime.parse(it.toString(), dateFormatter) }
} catch (exception: Exception) {
    null
}

/**
 * Needs exactly three fractional digits and an offset such as Z; LocalDateTime keeps the written
 * clock fields and drops the offset.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")

fun LocalDate.formatGregorian(pattern: String): String {
    // The date is taken at the start of its day in the device zone before formatting.
    val date = GregorianCalendar.from(atStartOfDay(ZoneId.systemDefault()))
    val formatter = SimpleDateFormat(pattern, Locale.getDefault())
    formatter.calendar = date
    return formatter.format(date.time)
}

fun GeneratedDealTypeKind.asDealTypeKind(): DealTypeKind = when (this) {
    GeneratedDealTypeKind.LOWER_FEES -> DealTypeKind.LOWER_FEES
    GeneratedDealTypeKind.FREE_TIME -> DealTypeKind.FREE_TIME
    GeneratedDealTypeKind.CASH_OFF -> DealTypeKind.CASH_OFF
    // The when has no else branch, so a new generated value fails compilation until it is mapped
    // here.
    GeneratedDealTypeKind.UNKNOWN__ -> DealTypeKind.UNKNOWN
}

/**
 * Runs [operation] up to [attempts] times, waiting [delay] ms after each failure.
 * Returns the first success, or [defaultResult] once all attempts have failed.
 */
internal suspend fun <T> retry(
    operation: suspend () -> Result<RentException, T>,
    defaultResult: Result<RentException, T>,
    attempts: Int = 2,
    delay: Long = 500L
): Result<RentException, T> {
    var remaining = attempts
    // With attempts of 2: fail, wait 500 ms, fail, wait 500 ms, then return defaultResult; the
    // failures' errors are discarded, and zero attempts returns it at once.
    while (remaining > 0) {
        when (val result = operation()) {
            is Success -> return result
            is Failure -> {
                remaining--
                kotlinx.coroutines.delay(delay)
            }
        }
    }
    return defaultResult
}
