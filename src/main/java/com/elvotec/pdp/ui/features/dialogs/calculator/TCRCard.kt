/*
 * Renders an expandable, bordered card for a calculator card model, made of a tappable header, an
 * optional disclaimer, grouped fee lists and a cost row. The expanded flag lives in the top-level
 * composable and is passed down to CardHeader, which reports taps back through a lambda that flips
 * it. When the card is expanded, the required, optional and ungrouped fees each render through
 * Fees. Fees emits an optional title, then one Fee per item, and passes the terms and fee-change
 * callbacks through unchanged. The cost row shows whether the card is expanded or not.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Cost
import com.elvotec.domain.model.FeeAmount
import com.elvotec.pdp.presentation.features.TCRCalculatorCard
import com.elvotec.pdp.presentation.features.TCRCalculatorFee

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun TCRCalculatorCard(
    card: TCRCalculatorCard,
    onShowTerms: (String, String) -> Unit,
    onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit,
) {
    // The card starts collapsed. rememberSaveable keeps the flag across configuration changes and
    // process recreation, so the card reopens in the same state.
    val state = rememberSaveable { mutableStateOf(false) }
    Card(
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A null name becomes an empty header title, which also falls through headerTestTag to
            // the default tag. The trailing lambda toggles the flag, and the card recomposes on
            // each toggle because it reads the state.
            CardHeader(card.name.orEmpty(), state.value) {
                state.value = !state.value
            }
            // The disclaimer shows whether or not the card is expanded, and only when there is no
            // total cost to show and at least one ungrouped fee exists.
            if (card.cost == null && card.ungroupedFees.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.additional_fees_disclaimer),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 20.sp,
                    style = MaterialTheme.typography.rentBody3,
                )
            }
            // Each section below is skipped when its list is empty. An expanded card with no
            // required or optional fees therefore shows only the ungrouped list or the divider.
            if (state.value) {
                if (card.requiredFees.isNotEmpty()) {
                    Fees(
                        title = stringResource(R.string.required),
                        fees = card.requiredFees,
                        onTermsClick = onShowTerms,
                        onFeeChanged = onFeeChanged,
                    )
                }
                if (card.optionalFees.isNotEmpty()) {
                    Fees(
                        title = stringResource(R.string.optional_fees),
                        fees = card.optionalFees,
                        onTermsClick = onShowTerms,
                        onFeeChanged = onFeeChanged,
                    )
                }
                // The divider takes the place of the ungrouped list. When ungrouped fees exist, no
                // divider is drawn between them and the cost row.
                if (card.ungroupedFees.isNotEmpty()) {
                    Fees(
                        title = null,
                        fees = card.ungroupedFees,
                        onTermsClick = onShowTerms,
                        onFeeChanged = onFeeChanged,
                    )
                } else {
                    RentDivider()
                }
            }
            // The cost row shows in both states, and sits below the fees when the card is
            // expanded.
            if (card.cost != null) {
                Cost(card.cost)
            }
        }
    }
}

@Composable
private fun CardHeader(title: String, expanded: Boolean, onClick: () -> Unit) {
    // Animates between 0 and 180 degrees so the down chevron points up when the card is expanded.
    // A toggle in mid-animation starts the new animation from the current angle rather than
    // snapping.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "",
    )
    // The click modifier is on the whole row, so a tap on either the title or the icon toggles the
    // card.
    Row(
        modifier = Modifier.noRippleClickable(onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(end = 8.dp).weight(1f).semantics {
                // The tag comes from the visible title text, so renaming or localizing a title
                // changes which tag it gets.
                testTag = headerTestTag(title)
            },
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentH7,
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = stringResource(R.string.expandable_dropdown_arrow),
            modifier = Modifier.size(16.dp).rotate(rotation).semantics {
                // This tag follows the passed flag at once, not the progress of the rotation
                // animation.
                testTag = if (expanded) "Expanded" else "Collapsed"
            },
            tint = MaterialTheme.colorScheme.secondary,
        )
    }
}

// Maps a header title to its UI test tag by matching known keywords.
private fun headerTestTag(title: String): String = when {
    // The checks run in order and the first match wins. For example, "Monthly Additional Fees"
    // gets the monthly tag. A title with none of the keywords, including an empty one, gets the
    // default tag.
    title.contains("Monthly", ignoreCase = true) -> "cf_monthly_costs_title"
    title.contains("One-time", ignoreCase = true) -> "cf_one_time_costs_title"
    title.contains("Additional", ignoreCase = true) -> "cf_additional_fees_title"
    else -> "cf_add_testTag_title"
}

@Composable
private fun Cost(cost: Cost) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null cost name falls back to the localized estimated-cost label.
        val name = cost.name ?: stringResource(R.string.estimated_cost)
        Text(
            text = name,
            modifier = Modifier.padding(end = 8.dp).weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 20.sp,
            style = MaterialTheme.typography.rentBody3,
        )
        // The localized contact string is passed to toCurrency as its argument; how the amount
        // becomes text is decided inside that extension.
        val amount = cost.amount.toCurrency(stringResource(R.string.contact))
        Text(
            text = amount,
            modifier = Modifier.padding(end = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.End,
            lineHeight = 20.sp,
            style = MaterialTheme.typography.rentSubheader3,
        )
    }
}

@Composable
private fun Fees(
    title: String?,
    fees: List<TCRCalculatorFee>,
    onTermsClick: (String, String) -> Unit,
    onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit,
) {
    // A null title is how ungrouped fees render without a heading.
    if (title != null) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 20.sp,
            style = MaterialTheme.typography.rentSubheader3,
        )
    }
    // These items go straight into the caller's Column in list order, with no wrapping layout, so
    // they share its 16dp spacing.
    fees.forEach { fee ->
        Fee(fee, onTermsClick, onFeeChanged)
    }
}

/**
 * Shows optional fees with a total cost, once for each theme value from DarkModeProvider. The card
 * starts collapsed, so only the header and cost row show until it is tapped in interactive mode.
 */
@Preview
@Composable
private fun TCRCalculatorFeePreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    PreviewAppTheme(flow) {
        TCRCalculatorCard(
            card = TCRCalculatorCard(
                name = "Monthly Costs",
                optionalFees = listOf(
                    TCRCalculatorFee(
                        id = "1",
                        name = "Administrative Fee",
                        amount = FeeAmount(text = null, min = 500.00, max = 500.00),
                    ),
                    TCRCalculatorFee(
                        id = "2",
                        name = "Application Fee",
                        amount = FeeAmount(text = null, min = 100.00, max = 100.00),
                    ),
                    TCRCalculatorFee(
                        id = "3",
                        name = "Trash Fee",
                        amount = FeeAmount(text = null, min = 500.00, max = 500.00),
                    ),
                ),
                cost = Cost(
                    amount = FeeAmount(text = null, min = 1500.00, max = 1500.00),
                    name = "Total Cost",
                ),
            ),
            onShowTerms = { _, _ -> },
            onFeeChanged = { _, _, _ -> },
        )
    }
}
