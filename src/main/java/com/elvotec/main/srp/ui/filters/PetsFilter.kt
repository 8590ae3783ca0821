/*
 * Renders the pet-policy filter as a titled section holding a grid of selectable buttons, two per
 * row, one for each Pets value. The caller owns the selection: it passes the current value (null
 * means none) and receives each change through onSelectValue. Each button compares itself to that
 * value to decide its own state.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.utils.getPetsTestTag
import com.elvotec.domain.model.Pets

@Composable
fun ColumnScope.PetsFilter(pets: Pets?, onSelectValue: (Pets?) -> Unit) {
    Filter(title = stringResource(id = R.string.pet_policy)) {
        PetsSelector(
            pets = pets,
            onSelectValue = onSelectValue
        )
    }
}

@Composable
private fun PetsSelector(pets: Pets?, onSelectValue: (Pets?) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Two pet options per row
        for (i in Pets.values().indices step 2) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The when in getText names four values, so with i stepping 0 then 2, the rows
                // hold values 0–1 and 2–3.
                PetButton(
                    pets = pets,
                    value = Pets.values()[i],
                    onSelectValue = onSelectValue
                )
                PetButton(
                    pets = pets,
                    value = Pets.values()[i + 1],
                    onSelectValue = onSelectValue
                )
            }
        }
    }
}

@Composable
private fun RowScope.PetButton(pets: Pets?, value: Pets, onSelectValue: (Pets?) -> Unit) {
    // A null pets matches no value, so every button starts unselected.
    val selected = pets == value

    // weight(1f) gives both buttons in a row an equal share of its width.
    RentSelectableButton(
        modifier = Modifier.weight(1f),
        selected = selected,
        text = value.getText(),
        buttonTextTestTag = getPetsTestTag(value),
        // Tapping the selected option clears the selection
        onSelect = { onSelectValue(if (selected) null else value) }
    )
}

@Composable
private fun Pets.getText() = when (this) {
    Pets.CATS_OK -> stringResource(id = R.string.cats_ok)
    Pets.DOGS_OK -> stringResource(id = R.string.dogs_ok)
    Pets.CATS_AND_DOGS_OK -> stringResource(id = R.string.cats_dogs_ok)
    Pets.NO_PETS -> stringResource(id = R.string.no_pets)
}
