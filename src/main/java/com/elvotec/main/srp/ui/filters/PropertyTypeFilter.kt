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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType

/**
 * @param types current selected values
 * @param onSelectValue function called with the clicked property type.
 * */
@Composable
fun ColumnScope.PropertyTypeFilter(
    types: List<PropertyType>?,
    onSelectValue: (PropertyType) -> Unit,
) {
    // Passes the localized title and the selector to Filter, which lays them out; this composable
    // holds no state, so the selection shown always comes from types.
    Filter(
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                // With mergeDescendants set to false, each button keeps its own semantics, so
                // tests can find this section by its tag and still reach each button.
                testTag = "Property Types"
            },
        title = stringResource(id = R.string.property_types),
        filter = {
            PropertyTypeSelector(types = types, onSelectValue = onSelectValue)
        }
    )
}

@Composable
private fun PropertyTypeSelector(
    types: List<PropertyType>?,
    onSelectValue: (PropertyType) -> Unit
) {

    // Rows are stacked 16dp apart; the loop below fills one row per even index i.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Two buttons per row
        for (i in Pets.values().indices step 2) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // For index i, the row shows PropertyType entry i and then entry i + 1; for
                // example, i = 0 pairs the first two constants.
                PropertyTypeButton(
                    list = types,
                    type = PropertyType.values()[i],
                    onSelectValue = onSelectValue
                )

                PropertyTypeButton(
                    list = types,
                    type = PropertyType.values()[i + 1],
                    onSelectValue = onSelectValue
                )
            }
        }
    }
}

@Composable
private fun RowScope.PropertyTypeButton(
    list: List<PropertyType>?,
    type: PropertyType,
    onSelectValue: (PropertyType) -> Unit
) {
    // A null list counts as no selection, so every button renders unselected.
    val selected = list?.contains(element = type) ?: false
    // Each button in a row gets weight 1f, so the two buttons share the row's width equally.
    val modifier: Modifier = Modifier.weight(1f)
    val title = getText(type = type)

    // Clicking only reports the type upward; the button looks selected only after the caller
    // passes an updated types list back in.
    RentSelectableButton(
        modifier = modifier,
        selected = selected,
        text = title,
        onSelect = {
            onSelectValue(type)
        },
    )
}

@Composable
private fun getText(type: PropertyType): String {

    // The when covers every PropertyType constant with no else branch, so adding a constant makes
    // this fail to compile until it gets a label.
    return when (type) {
        PropertyType.APARTMENTS -> stringResource(id = R.string.apartments)
        PropertyType.CONDOS -> stringResource(id = R.string.condos)
        PropertyType.HOUSES -> stringResource(id = R.string.houses)
        PropertyType.TOWNHOUSES -> stringResource(id = R.string.townhouses)
    }
}
