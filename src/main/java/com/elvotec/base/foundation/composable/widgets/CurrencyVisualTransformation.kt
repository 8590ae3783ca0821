package com.elvotec.base.foundation.composable.widgets

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows a field of digits as dollars ("1250" as "$1,250") while the field keeps the plain digits.
 * Empty stays empty, so the placeholder shows.
 */
class CurrencyVisualTransformation : VisualTransformation {
    private val grouping = NumberFormat.getIntegerInstance(Locale.US)

    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        if (digits.isEmpty() || digits.any { !it.isDigit() }) {
            return TransformedText(text, OffsetMapping.Identity)
        }
        val formatted = "$" + grouping.format(digits.toBigInteger())
        return TransformedText(AnnotatedString(formatted), CurrencyOffsetMapping(digits.length, formatted))
    }

    /**
     * Cursor positions count digits on the field side; on the shown side the "$" and the commas
     * are skipped over.
     */
    private class CurrencyOffsetMapping(private val digitCount: Int, private val formatted: String) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            var seenDigits = 0
            formatted.forEachIndexed { index, char ->
                if (seenDigits == offset) return index
                if (char.isDigit()) seenDigits++
            }
            return formatted.length
        }

        override fun transformedToOriginal(offset: Int): Int =
            formatted.take(offset).count { it.isDigit() }.coerceAtMost(digitCount)
    }
}
