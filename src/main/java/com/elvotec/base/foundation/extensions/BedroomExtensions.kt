/*
 * Builds localized bedroom labels for Compose: a count as beds, bedrooms or an abbreviated form,
 * and low/high bounds as an abbreviated range. Zero is shown with the studio string in each
 * single-count form and at the low end of a range. Both nullable bound types feed the private
 * toBds, which reuses Int.toBds for single values.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.Range

@Composable
fun Int.toBeds(): String =
    if (this == 0) {
        stringResource(R.string.studio)
    } else {
        pluralStringResource(R.plurals.beds, this, this)
    }

@Composable
fun Int.toBedrooms(): String =
    if (this == 0) {
        stringResource(R.string.studio)
    } else {
        pluralStringResource(R.plurals.bedrooms, this, this)
    }

@Composable
fun Int.toBds(): String =
    if (this == 0) {
        stringResource(R.string.studio)
    } else {
        pluralStringResource(R.plurals.beds_abbreviation, this, this)
    }

@Composable
fun AggregatesLowHigh?.toBds(default: String? = null): String? =
    toBds(
        lowValue = this?.low,
        highValue = this?.high,
        default = default
    )

@Composable
fun Range?.toBds(default: String? = null): String? {
    // Bounds are converted to Int here so they match the Int parameters of the private toBds.
    val low = this?.min?.toInt()
    val high = this?.max?.toInt()

    return toBds(lowValue = low, highValue = high, default = default)
}

@Composable
private fun toBds(lowValue: Int?, highValue: Int?, default: String? = null): String? {
    // A high value equal to the low value is not shown as a range
    val highPassed = highValue.takeIf { it != null && it != lowValue }

    return when {
        // Example: low 0 and high 2 fill bd_range with the studio text and 2. Low 3 and high 3
        // collapse to a single value because highPassed is null.
        lowValue != null && highPassed != null -> {
            val lowString =
                if (lowValue == 0) {
                    stringResource(R.string.studio)
                } else {
                    lowValue.toString()
                }

            stringResource(R.string.bd_range, lowString, highPassed)
        }

        // A lone bound goes through Int.toBds, so 0 becomes the studio text and any other count
        // becomes the abbreviated plural.
        lowValue != null -> lowValue.toBds()
        highPassed != null -> highPassed.toBds()
        // With no bounds, the beds word inside default is replaced by its abbreviation; a null
        // default yields null.
        default != null -> default.replace(
            stringResource(R.string.beds),
            stringResource(R.string.beds_abbreviation),
        )

        else -> null
    }
}
