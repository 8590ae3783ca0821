/*
 * Renders a price-range filter as two numeric inputs, minimum and maximum, with a short dash
 * between them and an error line underneath. EfficientBudgetFilter places BudgetSelector inside a
 * Filter titled with the price_range string and feeds it the two Budget values. BudgetSelector
 * turns an optional BudgetError into a red state on one input and a message below the row.
 * BudgetFilterInput keeps the typed text in local state, keeps only digits, rejects over-long
 * input and reports the parsed Int through its callback. When the incoming value changes, the
 * local text is rebuilt from it.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.CurrencyVisualTransformation
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Budget
import com.elvotec.main.srp.presentation.BudgetError
import com.elvotec.main.srp.presentation.BudgetField

import kotlinx.coroutines.flow.StateFlow

/**
 * Longer input is rejected rather than cut, so an input can report at most 99999, which parses to
 * an Int with no overflow.
 */
private const val MAX_CURRENCY_DIGITS = 5

@Composable
fun ColumnScope.EfficientBudgetFilter(
    budget: Budget,
    onMinPriceChanged: (Int?) -> Unit,
    onMaxPriceChanged: (Int?) -> Unit,
    budgetError: BudgetError? = null
) = Filter(stringResource(R.string.price_range)) {

    // The fixed test tags give UI tests a stable handle on each input.
    BudgetSelector(
        minValue = budget.minValue,
        maxValue = budget.maxValue,
        onMinPriceChanged = onMinPriceChanged,
        onMaxPriceChanged = onMaxPriceChanged,
        minPriceTestTag = "filter_min_price",
        maxPriceTestTag = "filter_max_price",
        budgetError = budgetError
    )
}

@Composable
fun BudgetSelector(
    minValue: Int,
    maxValue: Int,
    onMinPriceChanged: (Int?) -> Unit,
    onMaxPriceChanged: (Int?) -> Unit,
    minPriceTestTag: String = "",
    maxPriceTestTag: String = "",
    budgetError: BudgetError? = null
) = Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Only the input named by the error's field gets the error colours, and a null error
        // leaves both inputs normal.
        val isMinError = budgetError?.field == BudgetField.MIN
        BudgetFilterInput(
            label = stringResource(R.string.budget_min),
            value = minValue,
            onValueChanged = onMinPriceChanged,
            isError = isMinError,
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    testTag = minPriceTestTag
                },
            placeholder = stringResource(R.string.no_min)
        )
        Box(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .width(12.dp)
                .height(1.dp)
                .background(colorScheme.onSurface)
        )
        val isMaxError = budgetError?.field == BudgetField.MAX
        BudgetFilterInput(
            label = stringResource(R.string.budget_max),
            value = maxValue,
            onValueChanged = onMaxPriceChanged,
            isError = isMaxError,
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    testTag = maxPriceTestTag
                },
            placeholder = stringResource(R.string.no_max)
        )
    }
    // This Text is laid out even with no error and then shows an empty string, so the space below
    // the row stays taken whether or not a message is shown.
    Text(
        text = budgetError?.let { stringResource(it.messageRes) }.orEmpty(),
        color = colorScheme.error,
        style = typography.rentBody4.merge(TextStyle(lineHeight = 18.sp))
    )
}

@Composable
fun BudgetFilterInput(
    label: String? = null,
    value: Int,
    onValueChanged: (Int?) -> Unit,
    isError: Boolean,
    modifier: Modifier = Modifier,
    placeholder: String = "",
) {
    // Zero maps to empty text so the placeholder shows. Keying on value resets the text when the
    // caller passes a new number, so 1500 shows as "1500" and 0 shows as "".
    val valueString = remember(value) { mutableStateOf(value.takeIf { it != 0 }?.toString().orEmpty()) }
    val textColor = colorScheme.onSurfaceVariant
    val borderColor = if (isError) colorScheme.error else colorScheme.outline
    val labelColor = if (isError) colorScheme.error else colorScheme.surfaceVariant
    // Remembered with no key, so the same transformation object is reused on every recomposition.
    val visualTransformation = remember { CurrencyVisualTransformation() }

    val textStyle = typography.rentBody2.merge(TextStyle(lineHeight = 24.sp))

    Column(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = modifier) {

        if (label != null) Text(
            text = label,
            color = labelColor,
            style = typography.rentSubheader4.merge(TextStyle(lineHeight = 18.sp)),
            maxLines = 1
        )

        BasicTextField(
            value = valueString.value,
            onValueChange = remember(valueString, onValueChanged) {
                { newValue: String ->
                    val filtered = buildString { newValue.forEach { if (it.isDigit()) append(it) } }
                    // Non-digits are dropped first, then the length is checked. Pasting "12a3456"
                    // gives "123456", which has six digits, so the change is ignored and the old
                    // text stays. Clearing the field gives "", so the callback receives null.
                    if (filtered.length <= MAX_CURRENCY_DIGITS) {
                        // The local text is set before the callback, so the field shows what was
                        // typed even if the caller's value does not change and the remember key is
                        // not triggered.
                        valueString.value = filtered
                        onValueChanged(filtered.toIntOrNull())
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(48.dp)
                .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(4.dp))
                .padding(horizontal = 12.dp, vertical = 12.dp),
            textStyle = textStyle.copy(color = textColor),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(textColor),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder is drawn behind the input only while the local text is
                    // empty.
                    if (valueString.value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = textColor,
                            style = textStyle
                        )
                    }
                    // BasicTextField expects decorationBox to call innerTextField, because that
                    // call draws the editable text and cursor.
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Renders the filter with the budget built from MIN_LIMIT_BUDGET and MAX_LIMIT_BUDGET, for each
 * theme that DarkModeProvider supplies.
 */
@Composable
private fun EfficientBudgetFilterPreview(
    @PreviewParameter(DarkModeProvider::class)
    isDarkTheme: StateFlow<AppTheme>
) = PreviewAppTheme(isDarkTheme) {
    Column {
        EfficientBudgetFilter(
            budget = Budget(MIN_LIMIT_BUDGET, MAX_LIMIT_BUDGET),
            onMinPriceChanged = {},
            onMaxPriceChanged = {}
        )
    }
}

/**
 * Shows both inputs filled and with no error, so neither input uses error colours and the message
 * line is empty.
 */
@Composable
private fun BudgetSelectorWithValuesPreview(
    @PreviewParameter(DarkModeProvider::class) isDarkTheme: StateFlow<AppTheme>
) = PreviewAppTheme(isDarkTheme) {
    Column(modifier = Modifier.padding(20.dp)) {
        BudgetSelector(
            minValue = 1000,
            maxValue = 5000,
            onMinPriceChanged = {},
            onMaxPriceChanged = {},
            minPriceTestTag = "filter_min_price",
            maxPriceTestTag = "filter_max_price"
        )
    }
}

/**
 * A minimum above the maximum, paired with a MIN error, shows the red border and label on the left
 * input and the budget_min_too_high message below.
 */
@Composable
private fun BudgetSelectorMinErrorPreview(
    @PreviewParameter(DarkModeProvider::class) isDarkTheme: StateFlow<AppTheme>
) = PreviewAppTheme(isDarkTheme) {
    Column(modifier = Modifier.padding(20.dp)) {
        BudgetSelector(
            minValue = 5000,
            maxValue = 2000,
            onMinPriceChanged = {},
            onMaxPriceChanged = {},
            minPriceTestTag = "filter_min_price",
            maxPriceTestTag = "filter_max_price",
            budgetError = BudgetError(BudgetField.MIN, R.string.budget_min_too_high)
        )
    }
}

/**
 * A maximum below the minimum, paired with a MAX error, puts the error state on the right input
 * instead.
 */
@Composable
private fun BudgetSelectorMaxErrorPreview(
    @PreviewParameter(DarkModeProvider::class) isDarkTheme: StateFlow<AppTheme>
) = PreviewAppTheme(isDarkTheme) {
    Column(modifier = Modifier.padding(20.dp)) {
        BudgetSelector(
            minValue = 1000,
            maxValue = 500,
            onMinPriceChanged = {},
            onMaxPriceChanged = {},
            minPriceTestTag = "filter_min_price",
            maxPriceTestTag = "filter_max_price",
            budgetError = BudgetError(BudgetField.MAX, R.string.budget_max_too_low)
        )
    }
}
