package com.elvotec.base.foundation.extensions

import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.Range
import java.text.NumberFormat
import java.util.Locale

/**
 * US dollars, without cents when the amount is whole ("$1,200", "$1,200.50"). isBudgetView marks
 * a starting price, e.g. the lowest of a range: "$1,200+".
 */
fun Number.toCurrency(isBudgetView: Boolean = false): String {
    val amount = toDouble()
    val formatter = NumberFormat.getCurrencyInstance(Locale.US).apply {
        minimumFractionDigits = if (amount % 1.0 == 0.0) 0 else 2
        maximumFractionDigits = minimumFractionDigits
    }
    return formatter.format(amount) + if (isBudgetView) "+" else ""
}

/**
 * Reads a price the way the API writes it ("$1,250.00", "1250"); null when it is no number.
 */
fun String.currencyToDoubleOrNull(): Double? = filter { it.isDigit() || it == '.' }.toDoubleOrNull()

/**
 * A price or price range as the API writes it ("$1,250" or "$1,250 - $1,400"); null when no
 * amount can be read. A single price gives a range with equal bounds.
 */
fun String.toCurrencyRange(): Range? {
    val amounts = split('-', '\u2013').mapNotNull { it.currencyToDoubleOrNull() }
    return when {
        amounts.isEmpty() -> null
        else -> Range(min = amounts.min(), max = amounts.max())
    }
}

/**
 * US dollars with cents always shown when includeCentsInWhole ("$1,200.00"), as the cost section
 * writes single fees; otherwise the same as toCurrency(isBudgetView).
 */
fun Number.toCurrency(isBudgetView: Boolean = false, includeCentsInWhole: Boolean): String {
    if (!includeCentsInWhole) return toCurrency(isBudgetView)
    val formatter = NumberFormat.getCurrencyInstance(Locale.US).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
    return formatter.format(toDouble()) + if (isBudgetView) "+" else ""
}

/**
 * A price the API wrote as text ("1250", "$1,250.00") in the app's currency format; null when it
 * holds no number, so callers can fall back to their own text.
 */
fun String.toCurrency(): String? = currencyToDoubleOrNull()?.toCurrency()

/**
 * True when neither bound is a positive amount, i.e. there is no price to show.
 */
fun Range.isEmptyOrZero(): Boolean = (min ?: 0.0) <= 0.0 && (max ?: 0.0) <= 0.0

/**
 * A price range as text: "$1,200 - $1,500", a single amount when the bounds are equal or only one
 * is positive, and default when neither is. isBudgetView shows a range by its lowest amount
 * ("$1,200+"); includeCentsInWhole always writes cents.
 */
fun Range.toCurrency(
    default: String,
    isBudgetView: Boolean = false,
    includeCentsInWhole: Boolean = false,
): String {
    val low = min?.takeIf { it > 0.0 }
    val high = max?.takeIf { it > 0.0 }
    return when {
        low != null && high != null && low != high -> if (isBudgetView) {
            low.toCurrency(isBudgetView = true, includeCentsInWhole = includeCentsInWhole)
        } else {
            low.toCurrency(includeCentsInWhole = includeCentsInWhole) + " - " +
                high.toCurrency(includeCentsInWhole = includeCentsInWhole)
        }
        low != null -> low.toCurrency(includeCentsInWhole = includeCentsInWhole)
        high != null -> high.toCurrency(includeCentsInWhole = includeCentsInWhole)
        else -> default
    }
}

/**
 * A fee amount as text: its range when it has a positive bound, else the API's own text (e.g.
 * "Varies"), else default.
 */
fun FeeAmount.toCurrency(default: String): String {
    val range = Range(min = min, max = max)
    return when {
        !range.isEmptyOrZero() -> range.toCurrency(default)
        !text.isNullOrBlank() -> text.orEmpty()
        else -> default
    }
}
