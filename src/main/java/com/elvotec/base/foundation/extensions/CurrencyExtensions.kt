package com.elvotec.base.foundation.extensions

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
