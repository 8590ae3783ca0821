/*
 * Shows a minimum-square-feet filter as a titled dropdown with options from 0 to 1600 in steps of
 * 100. The caller owns the selected value and gets back only a new pick. SquareFeetFilter wraps
 * the private dropdown in Filter. getText builds both the collapsed label and each item's label.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDropdown
import com.elvotec.base.foundation.theme.SystemColor

@Composable
fun ColumnScope.SquareFeetFilter(selected: Int, onSelectedValue: (Int) -> Unit) {
    Filter(
        title = stringResource(id = R.string.min_square_feet),
    ) {
        SquareFeetDropdown(
            selected = selected,
            onSelectedValue = onSelectedValue,
        )
    }
}

@Composable
private fun SquareFeetDropdown(selected: Int, onSelectedValue: (Int) -> Unit) {
    RentDropdown(
        modifier = Modifier,
        value = getText(selected),
        content = { collapse ->
            for (sqft in 0..1600 step 100) {
                // The loop gives 17 items: 0, 100, …, 1600. A click reports the value only when it
                // differs from selected, and it always collapses the menu.
                DropdownMenuItem(
                    modifier = Modifier.background(SystemColor.surface),
                    contentPadding = PaddingValues(1.dp),
                    onClick = {
                        if (sqft != selected) onSelectedValue(sqft)
                        collapse()
                    },
                ) {
                    FilterDropdownMenuItem(getText(sqft), selected == sqft)
                }
            }
        }
    )
}

@Composable
private fun getText(sqft: Int): String {
    return when (sqft) {
        // Zero means no minimum, so it gets its own label instead of "0 sqft".
        0 -> stringResource(id = R.string.no_min)
        // Only the top step, 1600, gets the plus label. An off-grid value such as 250 gets the
        // plain label but highlights no item.
        1600 -> stringResource(id = R.string.sqft_plus, sqft)
        else -> stringResource(id = R.string.sqft, sqft)
    }
}
