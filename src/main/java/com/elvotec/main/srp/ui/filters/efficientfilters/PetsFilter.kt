/*
 * Renders a pet-policy filter as a titled grid of selectable buttons, two per row, one for each
 * Pets value. PetsFilter wraps the grid in Filter, PetsSelector pairs the enum values into rows,
 * and PetButton reports either its own value or null through onSelectValue. No selection state is
 * kept here: the caller must pass the updated Pets? back in after each callback.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.utils.getPetsTestTag
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Pets

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ColumnScope.PetsFilter(
    pets: Pets?,
    onSelectValue: (Pets?) -> Unit,
) = Filter(title = stringResource(R.string.pet_policy)) {
    PetsSelector(pets = pets, onSelectValue = onSelectValue)
}

@Composable
private fun PetsSelector(
    pets: Pets?,
    onSelectValue: (Pets?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // Two buttons per row
        for (i in Pets.values().indices step 2) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                PetButton(pets = pets, value = Pets.values()[i], onSelectValue = onSelectValue)
                PetButton(pets = pets, value = Pets.values()[i + 1], onSelectValue = onSelectValue)
            }
        }
    }
}

@Composable
private fun RowScope.PetButton(pets: Pets?, value: Pets, onSelectValue: (Pets?) -> Unit) {
    // A null pets leaves every button unselected.
    val selected = pets == value
    // The remembered lambda is keyed on callback, selection and value, so it is rebuilt whenever
    // any of them changes.
    RentSelectableButton(
        selected = selected,
        modifier = Modifier.weight(1f),
        text = value.getText(),
        buttonTextTestTag = getPetsTestTag(value),
        shape = RoundedCornerShape(4.dp),
        // Selecting the already selected value clears it
        onSelect = remember(onSelectValue, selected, value) { { onSelectValue(if (selected) null else value) } },
    )
}

@Composable
fun Pets.getText(): String {
    // The when has no else branch, so a new Pets value fails to compile until it gets a string
    // here.
    return when (this) {
        Pets.CATS_AND_DOGS_OK -> stringResource(R.string.cats_dogs_ok)
        Pets.CATS_OK -> stringResource(R.string.cats_ok)
        Pets.DOGS_OK -> stringResource(R.string.dogs_ok)
        Pets.NO_PETS -> stringResource(R.string.no_pets)
    }
}

@Preview
@Composable
private fun PetsFilterPreview(
    @PreviewParameter(DarkModeProvider::class)
    appThemeFlow: StateFlow<AppTheme>,
) = PreviewAppTheme(appThemeFlow) {
    Column {
        // The no-op callback keeps the selection fixed at CATS_OK in the preview.
        PetsFilter(Pets.CATS_OK) {}
    }
}
