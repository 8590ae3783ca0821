/*
 * Turns bathroom counts, and low/high bathroom aggregates or ranges, into localized labels inside
 * Compose. The enum maps to a number that goes through the plural resource. Both nullable bound
 * types pass their bounds to the private toBa. That function picks a range, a single value or a
 * rewritten default.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Range

@Composable
fun Bathrooms.toBaths(): String =
    when (this) {
        Bathrooms.ONE_BATHROOM -> 1
        Bathrooms.TWO_BATHROOM -> 2
        // THREE_OR_MORE_BATHROOMS maps to 3, so it shows with the plural text for three and no
        // extra wording is added here.
        Bathrooms.THREE_OR_MORE_BATHROOMS -> 3
    }.toBaths()

@Composable
fun Int.toBaths(): String = pluralStringResource(R.plurals.baths, this, this)

@Composable
fun Int.toBa(): String = stringResource(R.string.ba, this)

@Composable
fun AggregatesLowHigh?.toBa(default: String? = null): String? =
    toBa(
        lowValue = this?.low,
        highValue = this?.high,
        default = default
    )

@Composable
fun Range?.toBa(default: String? = null): String? =
    toBa(
        lowValue = this?.min,
        highValue = this?.max,
        default = default
    )

@Composable
private fun toBa(lowValue: Number?, highValue: Number?, default: String?): String? {
    // A high value equal to the low value is not shown as a range
    val highPassed = highValue.takeIf { it != null && it != lowValue }

    return when {
        // Example: low 1 and high 2 fill ba_range with 1 and 2, while low 1 and high 1 drop the
        // high and reach the single-value branch.
        lowValue != null && highPassed != null ->
            stringResource(R.string.ba_range, lowValue, highPassed)

        lowValue != null -> stringResource(R.string.ba, lowValue)
        highPassed != null -> stringResource(R.string.ba, highPassed)
        // With neither bound present, the full baths word inside default is swapped for its
        // abbreviation; a null default yields null.
        default != null ->
            default.replace(
                stringResource(R.string.baths),
                stringResource(R.string.baths_abbreviation),
            )

        else -> null
    }
}
