/*
 * Shows a titled bathrooms filter as a row of equal-width selectable buttons, one per Bathrooms
 * value, and reports the chosen value, or null, through a callback. No selection is stored here,
 * so the highlighted button changes only when the caller passes an updated value back in.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.domain.model.Bathrooms

@Composable
fun ColumnScope.BathroomFilter(
    bathrooms: Bathrooms?,
    onBathroomValueChanged: (Bathrooms?) -> Unit,
) {
    Filter(
        title = stringResource(id = R.string.bathrooms),
    ) {
        BathroomSelector(
            bathrooms = bathrooms,
            onSelectValue = onBathroomValueChanged,
        )
    }
}

@Composable
private fun BathroomSelector(
    bathrooms: Bathrooms?,
    onSelectValue: (Bathrooms?) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Buttons follow enum declaration order; a new constant adds a button and needs a matching
        // branch in getText, whose when must stay exhaustive.
        Bathrooms.values().forEach { itemValue ->
            val isSelected = bathrooms == itemValue

            // Equal weights split the row width left after the 12dp gaps evenly among the buttons.
            RentSelectableButton(
                modifier = Modifier.weight(1f),
                selected = isSelected,
                text = itemValue.getText(),
                // Clicking the selected value clears the selection
                onSelect = { onSelectValue.invoke(if (isSelected) null else itemValue) },
            )
        }
    }
}

@Composable
private fun Bathrooms.getText() = when (this) {
    Bathrooms.ONE_BATHROOM -> stringResource(R.string.one)
    Bathrooms.TWO_BATHROOM -> stringResource(R.string.two)
    Bathrooms.THREE_OR_MORE_BATHROOMS -> stringResource(R.string.three_plus)
}
