/*
 * Renders one fee row of a calculator dialog with Compose. Fee wraps FeeNameAndPrice, which lays
 * out an optional checkbox, the name block built by FeeName and the formatted price in one row.
 * User actions leave only through two callbacks: onTermsClick gets the fee name and terms, and
 * onFeeChanged gets the fee, a selection flag and a count. The checkbox keeps its own remembered
 * checked state, while the counter reads fee.count on each composition, so it changes only when
 * the caller supplies an updated fee.
 */
package com.elvotec.pdp.ui.features.dialogs.calculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentCheckBox
import com.elvotec.base.foundation.composable.widgets.RentCounter
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.domain.model.AppTheme
import com.elvotec.pdp.presentation.features.TCRCalculatorFee

import kotlinx.coroutines.flow.StateFlow

@Composable
fun Fee(fee: TCRCalculatorFee, onTermsClick: (String, String) -> Unit, onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FeeNameAndPrice(fee, onTermsClick, onFeeChanged)
    }
}

@Composable
private fun FeeNameAndPrice(fee: TCRCalculatorFee, onTermsClick: (String, String) -> Unit, onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox appears only when counter is non-null and isSelectable returns true; a null
        // counter hides it.
        if (fee.counter?.isSelectable() == true) {
            // remember has no key, so the state is seeded from fee.selected once and keeps its
            // local value even if a later fee in the same slot has a different selected flag.
            var selectState by remember { mutableStateOf(fee.selected) }
            // Checking reports count fee.count + 1 (count 0 gives 1, count 2 gives 3), and
            // unchecking reports 0, so deselection always resets the count.
            RentCheckBox(
                modifier = Modifier.align(Alignment.Top),
                label = "",
                checked = selectState,
                onValueChange = {
                    selectState = it
                    onFeeChanged(fee, selectState, if (selectState) fee.count + 1 else 0)
                })
        }
        FeeName(fee, onTermsClick, onFeeChanged)
        // Top alignment and start padding keep the price beside the first line of the name even
        // when disclaimers or the counter make the name column taller.
        Text(
            text = fee.getPrice(context),
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.Top),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            lineHeight = 20.sp,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.rentBody3
        )
    }
}

@Composable
private fun RowScope.FeeName(
    fee: TCRCalculatorFee,
    onTermsClick: (String, String) -> Unit,
    onFeeChanged: (TCRCalculatorFee, Boolean, Int) -> Unit
) {
    // The fee name is followed by a space and an inline slot keyed "terms_icon", which must match
    // the key in inlineContent below; "[icon]" is only alternate text.
    val feeName = buildAnnotatedString {
        append(fee.name)
        append(" ")
        appendInlineContent("terms_icon", "[icon]")
    }
    // The 16sp square placeholder is always reserved, but the icon is drawn only when terms is
    // neither null nor blank, so fees without terms leave an empty gap after the name. Tapping the
    // icon passes the name and terms to onTermsClick.
    val inlineContent = mapOf(
        "terms_icon" to InlineTextContent(
            Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.TextCenter)
        ) {
            if (fee.terms.isNullOrBlank().not())
                Icon(
                    modifier = Modifier.noRippleClickable { onTermsClick(fee.name, fee.terms) },
                    painter = painterResource(R.drawable.ic_information),
                    contentDescription = stringResource(R.string.fee_terms),
                    tint = MaterialTheme.colorScheme.onSurface
                )
        }
    )
    // As the only weighted child in the row, this column takes all width left after the checkbox
    // and price are measured.
    Column(
        modifier = Modifier.weight(0.6f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = feeName,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            lineHeight = 20.sp,
            style = MaterialTheme.typography.rentBody3,
            inlineContent = inlineContent
        )
        // Each disclaimer entry becomes its own smaller line of text; a null list draws nothing
        // and blank entries are skipped.
        fee.disclaimer?.forEach {
            if (it.isNotBlank())
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 16.sp,
                    style = MaterialTheme.typography.rentBody4
                )
        }
        // The counter depends only on showCounter, not on the checkbox. Its range is 1 up to
        // counter.max, or Int.MAX_VALUE when counter is null, and changes report fee.selected from
        // the model, not the checkbox's local state.
        if (fee.showCounter) {
            Spacer(modifier = Modifier.height(4.dp))
            RentCounter(
                value = fee.count,
                min = 1,
                max = fee.counter?.max ?: Int.MAX_VALUE,
                onValueChange = { onFeeChanged(fee, fee.selected, it) }
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun TCRCalculatorFeePreview(
    @PreviewParameter(DarkModeProvider::class) themeFlow: StateFlow<AppTheme>,
) {
    // The theme comes from themeFlow, with values supplied by DarkModeProvider for the light and
    // dark previews.
    PreviewAppTheme(themeFlow) {

    }
}
