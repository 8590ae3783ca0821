/*
 * Shows the onboarding question about how many bedrooms and bathrooms the user wants, inside the
 * shared onboarding scaffold as step 3. OnboardingV2RoomsScreen reads the current bed and bath
 * selections from two StateFlows and passes them to two selector composables. Each selector draws
 * one button per enum entry and marks a button as selected when its value is in the current list.
 * On a tap, the selector passes the current list, the tapped value, every entry and the caller's
 * callback to updateRangeSelection. Button labels come from string resources through two
 * exhaustive mapping functions.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.utils.getBedsTestTag
import com.elvotec.base.foundation.utils.updateRangeSelection
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import kotlinx.coroutines.flow.StateFlow

@Composable
fun OnboardingV2RoomsScreen(
    actions: OnboardingV2Actions,
    selectedBedsFlow: StateFlow<List<Beds>>,
    selectedBathsFlow: StateFlow<List<Bathrooms>>,
    onSelectBeds: (Beds) -> Unit,
    onSelectBaths: (Bathrooms) -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions, so the scaffold is not handed a
    // fresh state on every redraw.
    val snackbarHostState = remember { SnackbarHostState() }
    // Collection is tied to the lifecycle, and each new list from either flow recomposes the
    // screen so that the buttons' selected state follows the flow.
    val selectedBeds by selectedBedsFlow.collectAsStateWithLifecycle()
    val selectedBaths by selectedBathsFlow.collectAsStateWithLifecycle()
    // The step number is passed straight to the scaffold, which decides how to use it.
    OnboardingV2Scaffold(snackbarHostState, actions, step = 3) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            OnboardingV2Question(stringResource(R.string.how_many_rooms))
            Spacer(modifier = Modifier.height(40.dp))
            BedroomSelector(
                selectedBeds = selectedBeds,
                onSelectValue = onSelectBeds,
            )
            Spacer(modifier = Modifier.height(40.dp))
            BathroomSelector(
                baths = selectedBaths,
                onSelectValue = onSelectBaths,
            )
        }
    }
}

@Composable
private fun BedroomSelector(
    selectedBeds: List<Beds>,
    onSelectValue: (Beds) -> Unit,
) {
    Text(
        text = stringResource(R.string.beds),
        modifier = Modifier.padding(bottom = 16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 24.sp,
        style = MaterialTheme.typography.rentSubheader2,
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Buttons follow the enum's declaration order. weight(1f) splits the row equally, so the
        // five bed buttons are narrower than the three bath buttons.
        Beds.entries.forEach { beds ->
            val selected = selectedBeds.contains(beds)
            val text = getFilterText(beds)
            // The handler is rebuilt whenever the selected list, the entry or the callback
            // changes, so a tap never works on a stale list. The Boolean passed by the button is
            // ignored, and updateRangeSelection decides what to report.
            val onChange = remember(selectedBeds, beds, onSelectValue) {
                { _: Boolean ->
                    updateRangeSelection(selectedBeds, beds, Beds.entries, onSelectValue)
                }
            }
            // Only the bed buttons get a test tag, which getBedsTestTag derives from the entry.
            RentSelectableButton(
                modifier = Modifier.weight(1f),
                text = text,
                buttonTextTestTag = getBedsTestTag(beds),
                selected = selected,
                onSelect = onChange,
            )
        }
    }
}

@Composable
private fun BathroomSelector(
    baths: List<Bathrooms>,
    onSelectValue: (Bathrooms) -> Unit,
) {
    Text(
        text = stringResource(R.string.baths),
        modifier = Modifier.padding(bottom = 16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 24.sp,
        style = MaterialTheme.typography.rentSubheader2,
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Bathrooms.entries.forEach { bath ->
            val selected = baths.contains(bath)
            val text = getText(bath)
            // This uses the same keyed remember as the bed selector, so the captured baths list is
            // always the current one.
            val onChange = remember(baths, bath, onSelectValue) {
                { _: Boolean ->
                    updateRangeSelection(baths, bath, Bathrooms.entries, onSelectValue)
                }
            }
            RentSelectableButton(
                modifier = Modifier.weight(1f),
                text = text,
                selected = selected,
                onSelect = onChange,
            )
        }
    }
}

/**
 * Because the when is an expression over the enum, adding a Bathrooms entry stops compilation
 * until a label is added here.
 */
@Composable
private fun getText(bathrooms: Bathrooms) =
    when (bathrooms) {
        Bathrooms.ONE_BATHROOM -> stringResource(R.string.one)
        Bathrooms.TWO_BATHROOM -> stringResource(R.string.two)
        Bathrooms.THREE_OR_MORE_BATHROOMS -> stringResource(R.string.three)
    }

/**
 * STUDIO has its own label, and the other four entries reuse the shared number strings.
 */
@Composable
private fun getFilterText(beds: Beds) =
    when (beds) {
        Beds.STUDIO -> stringResource(R.string.studio)
        Beds.ONE_BEDROOM -> stringResource(R.string.one)
        Beds.TWO_BEDROOM -> stringResource(R.string.two)
        Beds.THREE_BEDROOM -> stringResource(R.string.three)
        Beds.FOUR_OR_MORE_BEDROOMS -> stringResource(R.string.four_plus)
    }

// ---- Preview ----
@Preview(locale = "en-rUS", showBackground = true, showSystemUi = false, heightDp = 720, widthDp = 412)
@Composable
private fun OnboardingV2Step3ScreenPreview() {
    PreviewAppTheme {
    }
}
