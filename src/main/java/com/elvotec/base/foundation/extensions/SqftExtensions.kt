/*
 * Formats square-footage values as localized strings, rounding doubles to whole numbers; a range
 * shrinks to one figure when both bounds match or only one is positive.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.Range
import kotlin.math.roundToInt

@Composable
fun toSqft(sqft: Int): String {
    return stringResource(R.string.sqft_camel, sqft)
}

@Composable
fun toSqft(sqft: Double): String {
    return toSqft(sqft.roundToInt())
}

@Composable
fun toSqft(range: Range?, default: String? = null, spaces: Boolean = true): String? {
    // A null range counts as bounds of zero and so yields default; for example min 0 and max 1200
    // shows 1200 alone.
    val min = range?.min ?: 0.0
    val max = range?.max ?: 0.0
    return when {
        min > 0 && max > 0 && min == max -> toSqft(min)
        min > 0 && max > 0 -> stringResource(
            if (spaces) R.string.sqft_range_camel else R.string.sqft_range_camel_no_spaces,
            min.roundToInt(),
            max.roundToInt()
        )
        min > 0 && max <= 0 -> toSqft(min)
        min <= 0 && max > 0 -> toSqft(max)
        else -> default
    }
}
