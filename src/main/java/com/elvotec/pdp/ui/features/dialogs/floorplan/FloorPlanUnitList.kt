/*
 * Lays out a full-width vertical list of floor plan units, emitting one FloorPlanUnitRow and one
 * RentDivider per unit, and routes a tap on a row to the caller's onClick with that row's unit. A
 * private preview renders the list with eight sample units of mixed availability, using the theme
 * state from DarkModeProvider inside PreviewAppTheme.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlanUnit

import kotlinx.coroutines.flow.StateFlow

@Composable
fun FloorPlanUnitList(
    units: List<FloorPlanUnit>,
    onClick: (FloorPlanUnit) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The units are emitted with forEach rather than a lazy list, so every row is composed at
        // once, and a divider also follows the last row. remember, keyed on onClick and unit,
        // keeps the same lambda across recompositions while both are unchanged, so the row's click
        // modifier gets a stable handler; a new onClick or unit creates a fresh lambda.
        units.forEach { unit ->
            val clickUnitAction = remember(onClick, unit) {
                { onClick(unit) }
            }
            // The click handler is attached through the modifier passed to the row, so the whole
            // row is the tap target.
            FloorPlanUnitRow(unit = unit,
                modifier = Modifier.noRippleClickable(clickUnitAction))
            RentDivider()
        }
    }
}

@Preview
@Composable
private fun PreviewFloorPlanUnitList(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>
) = PreviewAppTheme(darkMode) {
    // The samples differ mainly in isAvailable, so both available and unavailable rows appear in
    // the preview; onClick does nothing here.
    FloorPlanUnitList(
        units = listOf(
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = true),
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = false),
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = true),
            FloorPlanUnit(
                unitId = "Title",
                rent = "$1000",
                minSqft = 500,
                isAvailable = false),
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = false),
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = true),
            FloorPlanUnit(
                unitId = "Text",
                rent = "$1000",
                minSqft = 500,
                isAvailable = false),
            FloorPlanUnit(
                unitId = "Title",
                rent = "$1000",
                minSqft = 500,
                isAvailable = true)),
        onClick = {})
}
