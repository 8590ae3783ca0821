/*
 * Builds a unit-count summary for a list of floor plan units: a pluralized total, optionally
 * followed by how many are available now.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.domain.model.FloorPlanUnit

@Composable
fun List<FloorPlanUnit>.getAvailableText(): String {
    // Comparing to true counts a null isAvailable as unavailable.
    val availableUnits = this.count { it.isAvailable == true }
    val total = pluralStringResource(R.plurals.units, this.size, this.size)
    // Example: 4 units with 4 available gives the total plus the available-now text; with 1
    // available, ", 1" and that text are appended; with 0 available, only the total. An empty list
    // takes the first branch, since 0 equals 0.
    val subtitle = if (this.size == availableUnits) {
        " ${stringResource(R.string.available_now)}"
    } else if (availableUnits > 0) {
        ", $availableUnits ${stringResource(R.string.available_now)}"
    } else {
        ""
    }
    return "$total$subtitle"
}
