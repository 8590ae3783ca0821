/*
 * Shows a bedroom-count filter as a titled Filter section holding a row of equal-width selectable
 * buttons, one per Beds entry. The caller owns the selected value and receives changes only
 * through the callback, so it must recompose with the new value.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.utils.getBedsTestTag
import com.elvotec.domain.model.Beds

@Composable
fun ColumnScope.BedroomFilter(beds: Beds?, onBedroomValueChanged: (Beds?) -> Unit) {
    Filter(title = stringResource(R.string.bedrooms)) {
        BedroomSelector(beds, onBedroomValueChanged)
    }
}

@Composable
private fun BedroomSelector(beds: Beds?, onSelectValue: (Beds?) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Buttons follow Beds declaration order. A new entry adds a button and needs its own
        // branch in getFilterText, because that when has no else.
        Beds.entries.forEach { currentValue ->
            val isSelected = beds == currentValue
            // onSelect is rebuilt only when the callback, selection or value changes, and it
            // ignores the Boolean the button passes.
            RentSelectableButton(
                modifier = Modifier.weight(1f),
                selected = isSelected,
                text = getFilterText(currentValue),
                buttonTextTestTag = getBedsTestTag(currentValue),
                onSelect = remember(onSelectValue, isSelected, currentValue) {
                    { _: Boolean ->
                        // Tapping the already selected option clears the selection
                        onSelectValue(if (isSelected) null else currentValue)
                    }
                }
            )
        }
    }
}

@Composable
private fun getFilterText(beds: Beds) = when (beds) {
    Beds.STUDIO -> stringResource(R.string.studio)
    Beds.ONE_BEDROOM -> stringResource(R.string.one)
    Beds.TWO_BEDROOM -> stringResource(R.string.two)
    Beds.THREE_BEDROOM -> stringResource(R.string.three)
    Beds.FOUR_OR_MORE_BEDROOMS -> stringResource(R.string.four_plus)
}
