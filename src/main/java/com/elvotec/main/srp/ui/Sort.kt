/*
 * Shows a listing header with a pluralized property count on the left and a sort dropdown on the
 * right. SortBar hands the current Sort and its callback to Sort, which maps each option to its
 * label, with null meaning best match. The anchor's click flips one boolean, which is copied into
 * a transition state so the popup stays composed until its exit animation ends. Picking a
 * different option reports it through the callback, and any pick closes the menu; SortText shows
 * the current label and a chevron.
 */
package com.elvotec.main.srp.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.DropdownMenuContent
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentLink
import com.elvotec.domain.model.Sort

/**
 * Stateless: the chosen sort lives with the caller, and this bar only displays it and forwards
 * changes from the menu.
 */
@Composable
fun SortBar(
    total: Int,
    sort: Sort?,
    onSort: (Sort?) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .background(MaterialTheme.colorScheme.surface),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The first total selects the plural form and the second is formatted into the text, so 1
        // and 12 can use different wordings.
        Text(
            text = pluralStringResource(
                R.plurals.x_properties,
                total,
                total
            ),
            style = MaterialTheme.typography.rentBody2,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis
        )
        Sort(sort = sort, onSelectedValue = onSort)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Sort(
    sort: Sort?,
    onSelectedValue: (Sort?) -> Unit
) {
    // mapOf keeps insertion order, so the menu always lists best match, then low-to-high, then
    // high-to-low; the null key is what makes best match a real option.
    val map = mapOf<Sort?, String>(
        null to stringResource(R.string.best_match),
        Sort.PRICE_LOW_TO_HIGH to stringResource(R.string.price_low_to_high),
        Sort.PRICE_HIGH_TO_LOW to stringResource(R.string.price_high_to_low)
    )

    // Tracks whether the user wants the menu open; the popup itself follows the transition state
    // below.
    var expandedState by remember { mutableStateOf(false) }
    // Starts at the top-right corner (fractions 1f, 0f) and is never changed here; it is passed to
    // DropdownMenuContent.
    val transformOriginState = remember { mutableStateOf(TransformOrigin(1f, 0f)) }

    // The callback's value is ignored, so each anchor click just inverts the current state.
    ExposedDropdownMenuBox(
        expanded = expandedState,
        onExpandedChange = { expandedState = !expandedState }
    ) {
        // Marking the label as a non-editable anchor makes tapping it open or close the box.
        SortText(
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
            map = map,
            sort = sort,
            expanded = expandedState
        )

        // Remembered once per box, so the animation continues across recompositions instead of
        // restarting.
        val expandedStates = remember { MutableTransitionState(false) }
        // Copied on every recomposition; after closing, targetState is false while currentState
        // stays true until the transition settles, which keeps the check below true during the
        // exit.
        expandedStates.targetState = expandedState

        // Keep the popup composed while the menu is shown or still animating out
        if (expandedStates.currentState || expandedStates.targetState) {
            // Being focusable lets the popup take focus, so a back press or outside tap calls
            // onDismissRequest and closes the menu.
            Popup(
                popupPositionProvider = SortDropdownPositionProvider(LocalDensity.current),
                onDismissRequest = { expandedState = false },
                properties = PopupProperties(focusable = true)
            ) {
                DropdownMenuContent(
                    expandedStates,
                    transformOriginState,
                    Modifier
                        .widthIn(min = 220.dp)
                        .background(MaterialTheme.colorScheme.surface)
                ) {
                    // Each entry is one row; comparing key to sort also works for null, so best
                    // match is highlighted when no sort is set.
                    map.forEach { (key, value) ->
                        val isSelected = (key == sort)
                        val backgroundColor =
                            if (isSelected) MaterialTheme.colorScheme.surfaceContainerHigh
                            else MaterialTheme.colorScheme.surface
                        // Choosing the already selected option still closes the menu but does not
                        // call onSelectedValue, so callers never see a repeated value.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = value,
                                    style = MaterialTheme.typography.rentLink,
                                    color = if (isSelected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.secondary
                                )
                            },
                            onClick = {
                                if (!isSelected) onSelectedValue(key)
                                expandedState = false
                            },
                            modifier = Modifier.background(backgroundColor),
                            trailingIcon = if (isSelected) {
                                {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_checked),
                                        contentDescription = value,
                                        tint = MaterialTheme.colorScheme.onSurface
                                    )
                                }
                            } else {
                                null
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SortText(
    modifier: Modifier,
    map: Map<Sort?, String>,
    sort: Sort?,
    expanded: Boolean,

    ) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            4.dp
        )
    ) {
        // Animates whenever the label changes; a Sort value missing from the map gives null, which
        // is shown as empty text.
        AnimatedContent(
            targetState = map[sort],
            label = ""
        ) { text ->
            Text(
                text = text.orEmpty(),
                style = MaterialTheme.typography.rentLink,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1
            )
        }
        // Points up while the menu is open and down while closed, following the boolean rather
        // than the animation.
        Icon(
            painter = painterResource(if (expanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
            tint = MaterialTheme.colorScheme.secondary,
            contentDescription = ""
        )
    }
}


@Preview(showBackground = true)
@Composable
private fun SortBarPreview() {
    PreviewAppTheme {
        // Shows 12 properties with no sort, so the label reads best match.
        SortBar(12, null) {}
    }
}
