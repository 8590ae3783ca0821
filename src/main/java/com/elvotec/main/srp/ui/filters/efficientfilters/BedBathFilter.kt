/*
 * Builds the bedroom and bathroom filter section of a search filter screen with Jetpack Compose.
 * BedBathFilters shows a caption, then two titled rows, each drawn by SelectableRowFilter over
 * every entry of the Beds or Bathrooms enum. The caller's selected lists decide which buttons show
 * as selected. These composables hold no state of their own: a tap passes the current selection,
 * the tapped value, the full ordered value list and the caller's callback to updateRangeSelection,
 * so the caller must feed updated lists back in before the buttons change.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.utils.getBedsTestTag
import com.elvotec.base.foundation.utils.updateRangeSelection
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ColumnScope.BedBathFilters(
    bedrooms: List<Beds>,
    bathrooms: List<Bathrooms>,
    onBathroomValueChanged: (Bathrooms) -> Unit,
    onBedroomValueChanged: (Beds) -> Unit,
) {
    // Merging a TextStyle with only lineHeight set keeps every other attribute of rentBody2 and
    // overrides just the line height, here 24sp.
    Text(
        text = stringResource(id = R.string.two_numbers_range),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.rentBody2.merge(
            TextStyle(
                lineHeight = 24.sp
            )
        )
    )
    // Only the bedrooms row passes getBedsTestTag; the bathrooms row below passes none, so its
    // buttons get an empty test tag.
    Filter(stringResource(id = R.string.bedrooms)) {
        SelectableRowFilter(
            values = Beds.entries,
            bedrooms,
            getText = { getFilterText(it) },
            getTestTag = { getBedsTestTag(it) },
            onSelectValue = onBedroomValueChanged,
        )
    }

    Filter(stringResource(id = R.string.bathrooms)) {
        SelectableRowFilter(
            values = Bathrooms.entries,
            bathrooms,
            getText = { getText(it) },
            onSelectValue = onBathroomValueChanged,
        )
    }
}

/**
 * Generic over any enum so both rows share one layout. The order of values is the order passed to
 * updateRangeSelection, so callers should pass entries in their natural ascending order, as
 * Beds.entries and Bathrooms.entries are.
 */
@Composable
internal fun <T : Enum<T>> SelectableRowFilter(
    values: List<T>,
    selectedValues: List<T>,
    getText: @Composable (T) -> String,
    getTestTag: ((T) -> String)? = null,
    onSelectValue: (T) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Every button gets weight 1f, so all share the row width equally after the gaps; with
        // five bed buttons there are four 12dp gaps, 48dp in total, and each button gets a fifth
        // of what remains.
        values.forEach {
            // A button shows as selected only when its value is in selectedValues. The lambda
            // below ignores the flag the button reports and derives the change from the selection
            // and the tapped value.
            RentSelectableButton(
                selected = selectedValues.contains(it),
                modifier = Modifier.weight(1f),
                text = getText(it),
                buttonTextTestTag = getTestTag?.invoke(it) ?: "",
                shape = RoundedCornerShape(4.dp),
                onSelect = { _ ->
                    // Toggling a value updates the selection as a contiguous range over all values
                    updateRangeSelection(selectedValues, it, values, onSelectValue)
                }
            )
        }
    }
}

@Composable
private fun getText(bathrooms: Bathrooms): String {
    // The when is an exhaustive expression over the enum, so adding a Bathrooms entry fails to
    // compile until it gets a label here.
    return when (bathrooms) {
        Bathrooms.ONE_BATHROOM -> stringResource(id = R.string.one)
        Bathrooms.TWO_BATHROOM -> stringResource(id = R.string.two)
        Bathrooms.THREE_OR_MORE_BATHROOMS -> stringResource(id = R.string.three_plus)
    }
}

@Composable
internal fun getFilterText(beds: Beds): String {
    // Kept internal, unlike the bathroom labels above, so other files in the module can reuse the
    // bedroom labels.
    return when (beds) {
        Beds.STUDIO -> stringResource(id = R.string.studio)
        Beds.ONE_BEDROOM -> stringResource(id = R.string.one)
        Beds.TWO_BEDROOM -> stringResource(id = R.string.two)
        Beds.THREE_BEDROOM -> stringResource(id = R.string.three)
        Beds.FOUR_OR_MORE_BEDROOMS -> stringResource(id = R.string.four_plus)
    }
}


/**
 * Renders the section with every value selected, once for each theme that DarkModeProvider
 * supplies. The Column is needed because BedBathFilters is an extension on ColumnScope.
 */
@Composable
@Preview
private fun BedBathFiltersPreview(
    @PreviewParameter(DarkModeProvider::class) appTheme: StateFlow<AppTheme>,
) {
    PreviewAppTheme(appTheme) {
        Column {
            BedBathFilters(
                bedrooms = listOf(
                    Beds.STUDIO,
                    Beds.ONE_BEDROOM,
                    Beds.TWO_BEDROOM,
                    Beds.THREE_BEDROOM,
                    Beds.FOUR_OR_MORE_BEDROOMS
                ),
                bathrooms = listOf(
                    Bathrooms.ONE_BATHROOM,
                    Bathrooms.TWO_BATHROOM,
                    Bathrooms.THREE_OR_MORE_BATHROOMS
                ),
                onBathroomValueChanged = { _ -> },
                onBedroomValueChanged = { _ -> }
            )
        }
    }
}

/**
 * Renders one row on its own, without test tags and with all three bathroom options selected.
 */
@Composable
@Preview
private fun SelectableRowFilterPreview(
    @PreviewParameter(DarkModeProvider::class) appTheme: StateFlow<AppTheme>,
) {
    PreviewAppTheme(appTheme) {
        SelectableRowFilter(
            values = Bathrooms.entries,
            selectedValues = listOf(
                Bathrooms.ONE_BATHROOM,
                Bathrooms.TWO_BATHROOM,
                Bathrooms.THREE_OR_MORE_BATHROOMS
            ),
            getText = { getText(it) },
            onSelectValue = { _ -> }
        )
    }
}
