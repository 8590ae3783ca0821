/*
 * Renders a property type filter section. The public entry wraps a selector in a titled Filter
 * block. The selector lays out every PropertyType entry in rows of two equal-width toggle buttons,
 * and each button reports its type through onSelectValue when tapped. Selection state is not held
 * here: the caller passes selectedTypes and must update it in response to the callback for a
 * button to show as toggled.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.PropertyType

import kotlinx.coroutines.flow.StateFlow

/**
 * Типы недвижимости
 */
@Composable
fun ColumnScope.PropertyTypeFilter(
    selectedTypes: List<PropertyType>?,
    onSelectValue: (PropertyType) -> Unit,
) {
    Filter(title = stringResource(id = R.string.property_types), titleTestTag = "Property Types") {
        PropertyTypeSelector(selectedTypes = selectedTypes, onSelectValue = onSelectValue)
    }
}

@Composable
private fun PropertyTypeSelector(selectedTypes: List<PropertyType>?, onSelectValue: (PropertyType) -> Unit) {

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(2) pairs entries in declaration order, so the four types mapped in getText give
        // two rows; an odd count would leave a last row whose single button fills the width
        // through weight(1f).
        PropertyType.entries.chunked(2).forEach { items ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top) {
                items.forEach {
                    // A null selectedTypes is treated like an empty list, so no button starts
                    // selected.
                    PropertyTypeButton(
                        onSelectValue = onSelectValue,
                        type = it,
                        selected = selectedTypes?.contains(it) ?: false
                    )
                }
            }
        }
    }
}

@Composable
private fun RowScope.PropertyTypeButton(
    onSelectValue: (PropertyType) -> Unit,
    type: PropertyType,
    selected: Boolean = false,
) {
    // weight(1f) splits the row width evenly among its buttons, and the trailing lambda runs on
    // click.
    RentSelectableButton(
        selected = selected,
        text = type.getText(),
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(4.dp)
    ) {
        onSelectValue(type)
    }
}

/**
 * The when has no else branch, so adding a PropertyType entry fails compilation until a label is
 * mapped here.
 */
@Composable
private fun PropertyType.getText(): String =
    when(this) {
        PropertyType.APARTMENTS -> stringResource(id = R.string.apartments)
        PropertyType.CONDOS ->  stringResource(id = R.string.condos)
        PropertyType.HOUSES ->  stringResource(id = R.string.houses)
        PropertyType.TOWNHOUSES ->  stringResource(id = R.string.townhouses)
    }

@Preview
@Composable
private fun PropertyTypeFilterPreview(
    @PreviewParameter(DarkModeProvider::class) appThemeState: StateFlow<AppTheme>
) {
    PreviewAppTheme(appThemeState = appThemeState) {
        // The empty trailing lambda ignores clicks, so the preview keeps HOUSES as its only
        // selection.
        Column { PropertyTypeFilter(
            selectedTypes = listOf(PropertyType.HOUSES)
        ){} }
    }
}
