/*
 * Renders a privacy bottom sheet: a scaffold with the privacy title holds a column of optional
 * external links, each followed by a divider, and then a usage-data toggle. PrivacySheet keeps no
 * state of its own: it reads everything from PrivacyDataUiState and passes user actions out
 * through callbacks. The toggle's checked value comes only from state.optIn, so the caller must
 * write the new value back into state for the switch to move. A preview draws the sheet once for
 * each Boolean that UsageDataParameters supplies.
 */
package com.elvotec.main.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentToggle
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.main.account.presentation.PrivacyDataUiState

@Composable
fun PrivacySheet(
    state: PrivacyDataUiState,
    onUsageDataChanged: (Boolean) -> Unit,
    onClose: () -> Unit,
    onError: (Throwable) -> Unit
) {
    AccountBottomSheetScaffold(
        modifier = Modifier.semantics { testTag = "Privacy and Data" },
        title =  stringResource(id = R.string.privacy_data),
        screenTestTag = "privacy_and_data_title",
        onClose = onClose
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // A link and its divider appear only when the URL is non-null and holds non-whitespace
            // text. If both URLs are blank, the toggle is the column's only content.
            if (!state.privacyPolicyUrl.isNullOrBlank()) {
                AccountExternalLink(
                    modifier = Modifier.semantics { testTag = "Privacy Policy" },
                    textResource = R.string.privacy_policy,
                    url = state.privacyPolicyUrl,
                    onError = onError
                )
                RentDivider()
            }
            if (!state.doNotSellMyInformationUrl.isNullOrBlank()) {
                AccountExternalLink(
                    modifier = Modifier.semantics { testTag = "Do Not Sell My Information" },
                    textResource = R.string.do_not_sell_info,
                    url = state.doNotSellMyInformationUrl,
                    onError = onError
                )
                RentDivider()
            }
            // ShareUsageData emits its Row and optional caption without a wrapper, so inside this
            // Column they become separate children spaced 16.dp apart.
            ShareUsageData(state.optIn, onUsageDataChanged)
        }
    }
}

@Composable
private fun ShareUsageData(
    value: Boolean,
    onValueChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.share_usage_data),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.rentBody2
        )
        RentToggle(
            checked = value,
            onCheckedChanged = onValueChanged
        )
    }
    // The caption shows only while the value is true. It sits below the Row in the caller's
    // layout, not inside the Row.
    if(value){
        Text(
            text = stringResource(R.string.share_usage_data_caption),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody3
        )
    }
}


@Preview
@Composable
private fun PreviewPrivacySheet(
    @PreviewParameter(UsageDataParameters::class)
    usageData: Boolean
) {
    PreviewAppTheme {
        PrivacySheet(
            state = PrivacyDataUiState(
                optIn = usageData,
                privacyPolicyUrl = "something",
                doNotSellMyInformationUrl = "something"
            ),
            onUsageDataChanged = {},
            onError = {},
            onClose = {}
        )
    }
}
