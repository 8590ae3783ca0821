/*
 * Renders the budget step of onboarding, where the user sets a maximum budget either by typing it
 * or by tapping a preset value. The screen keeps no budget state of its own: it collects the
 * current value from selectedFlow and hands that same value to both the text input and the preset
 * grid. Typed edits leave through onValueChanged and preset taps through onQuickSelectValue.
 * Presets are laid out two per row, and each preset's label comes from getText.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.main.srp.ui.filters.efficientfilters.BudgetFilterInput

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun OnboardingV2EfficientBudgetScreen(
    actions: OnboardingV2Actions,
    quickSelectValues: List<Int>,
    selectedFlow: StateFlow<Int>,
    onValueChanged: (Int?) -> Unit,
    onQuickSelectValue: (Int) -> Unit
) {
    // Remembered so the same snackbar state survives recomposition; it is only handed to the
    // scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes
    // both the input and the preset buttons.
    val selected by selectedFlow.collectAsStateWithLifecycle()

    OnboardingV2Scaffold(
        snackbarHostState = snackbarHostState,
        actions = actions,
        step = 2
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(32.dp))

            OnboardingV2Question(question = stringResource(id = R.string.whats_your_budget))

            Spacer(modifier = Modifier.height(40.dp))

            // The input reports a nullable Int, while presets report a plain Int, so the two
            // callbacks are kept separate; the error state is fixed off here.
            BudgetFilterInput(
                value = selected,
                onValueChanged = onValueChanged,
                isError = false,
                modifier = Modifier,
                placeholder = stringResource(id = R.string.no_max)
            )

            Text(
                text = stringResource(R.string.quick_select_budget),
                modifier = Modifier.padding(top = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentSubheader2
            )

            Text(
                text = stringResource(R.string.quick_select_budget_disclaimer),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 20.sp,
                style = MaterialTheme.typography.rentBody3
            )

            // Receives the same collected value as the input, so the preset equal to the current
            // budget is the one drawn as selected.
            QuickBudgetSelector(
                selected = selected,
                quickSelectValues = quickSelectValues,
                onQuickSelectValue = onQuickSelectValue
            )
        }
    }
}

@Composable
private fun QuickBudgetSelector(
    selected: Int,
    quickSelectValues: List<Int>,
    onQuickSelectValue: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Two buttons per row; an odd last value is padded with a spacer
        for (index in quickSelectValues.indices step 2) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                QuickBudgetButton(
                    selected = selected,
                    value = quickSelectValues[index],
                    onSelectValue = onQuickSelectValue
                )
                // For example, presets [1000, 1500, 2000] give two loop passes at index 0 and 2:
                // rows (1000, 1500) and (2000, spacer); an empty list draws no rows.
                if (index + 1 < quickSelectValues.size) {
                    QuickBudgetButton(
                        selected = selected,
                        value = quickSelectValues[index + 1],
                        onSelectValue = onQuickSelectValue
                    )
                } else {
                    // Its weight matches the buttons' weight(1f), so a lone last button keeps half
                    // the row instead of stretching to full width.
                    Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                }
            }
        }
    }
}

/**
 * The RowScope receiver is what makes Modifier.weight available, giving each button in a row an
 * equal share; a button shows as selected only when its value equals the selected value exactly,
 * so a typed amount that equals a preset also highlights it.
 */
@Composable
private fun RowScope.QuickBudgetButton(
    selected: Int,
    value: Int,
    onSelectValue: (Int) -> Unit
) {
    RentSelectableButton(
        selected = selected == value,
        modifier = Modifier.weight(1f),
        text = getText(value = value, isQuickSelect = true)
    ) {
        onSelectValue(value)
    }
}

/**
 * A value of 0 always maps to the no-maximum label; any other value is formatted with toCurrency,
 * and only quick-select labels wrap that result in the under resource.
 */
@Composable
private fun getText(
    value: Int,
    isQuickSelect: Boolean = false
) = if (value == 0) {
    stringResource(id = R.string.no_max)
} else {
    value.toCurrency().let {
        if (isQuickSelect) {
            // The formatted amount is supplied as both format arguments of the resource.
            stringResource(id = R.string.under, it, it)
        } else {
            it
        }
    }
}
