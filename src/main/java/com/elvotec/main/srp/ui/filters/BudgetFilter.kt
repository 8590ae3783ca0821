/*
 * Renders a price-range filter as two side-by-side dropdowns, one for a minimum and one for a
 * maximum price, filled from a Budget's option lists and current selections. BudgetFilter wraps
 * BudgetSelector in a titled Filter section with fixed test tags, and BudgetSelector lays out one
 * BudgetDropdown per bound. Each dropdown reports a pick through its callback but keeps no
 * selection of its own, so the shown value changes only when the caller passes an updated Budget.
 * Prices appear as whole US dollar amounts.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDropdown
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.domain.model.Budget
import java.text.NumberFormat
import java.util.Locale

@Composable
fun ColumnScope.BudgetFilter(
    budget: Budget,
    onMinPriceChanged: (Int) -> Unit,
    onMaxPriceChanged: (Int) -> Unit,
) {
    Filter(title = stringResource(R.string.price_range)) {
        BudgetSelector(
            budget = budget,
            onMinPriceChanged = onMinPriceChanged,
            onMaxPriceChanged = onMaxPriceChanged,
            minPriceTestTag = "filter_min_price",
            maxPriceTestTag = "filter_max_price",
        )
    }
}

@Composable
fun BudgetSelector(
    budget: Budget,
    onMinPriceChanged: (Int) -> Unit,
    onMaxPriceChanged: (Int) -> Unit,
    minPriceTestTag: String = "",
    maxPriceTestTag: String = "",
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both dropdowns take weight 1f, so they split the row width equally after the 12dp gap.
        BudgetDropdown(
            modifier = Modifier.weight(1f),
            values = budget.minValues,
            selected = budget.minValue,
            noValueText = stringResource(R.string.no_min),
            screenTestTag = minPriceTestTag,
            onSelectedValue = onMinPriceChanged
        )
        BudgetDropdown(
            modifier = Modifier.weight(1f),
            values = budget.maxValues,
            selected = budget.maxValue,
            noValueText = stringResource(R.string.no_max),
            screenTestTag = maxPriceTestTag,
            onSelectedValue = onMaxPriceChanged
        )
    }
}

@Composable
private fun BudgetDropdown(
    modifier: Modifier,
    values: List<Int>,
    selected: Int,
    noValueText: String,
    screenTestTag: String,
    onSelectedValue: (Int) -> Unit,
) {
    // The collapsed button shows the current selection through getText, and the content lambda
    // receives a collapse callback that each item calls after a click.
    RentDropdown(modifier = modifier, value = getText(selected, noValueText),
        testTag = screenTestTag,
        content = { onCollapse ->
            values.forEach { itemData ->
                DropdownMenuItem(
                    onClick = {
                        if (itemData != selected) {
                            // Picking the value that is already selected skips the callback and
                            // only closes the menu.
                            onSelectedValue(itemData)
                        }
                        onCollapse()
                    },
                    modifier = Modifier.background(SystemColor.surface),
                    contentPadding = PaddingValues(1.dp)
                ) {
                    // The second argument marks the entry equal to the current selection, which is
                    // shown as chosen.
                    FilterDropdownMenuItem(getText(itemData, noValueText), selected == itemData)
                }
            }
        })
}

// A value of 0 means "no limit" and shows the given placeholder text.
@Composable
private fun getText(value: Int, noValueText: String): String {
    var result = noValueText
    if (value != 0) {
        // With fraction digits set to zero, a value of 1500 formats as "$1,500".
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        format.maximumFractionDigits = 0
        result = format.format(value)
    }
    return result
}
