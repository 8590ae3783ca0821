/*
 * Draws the one-click lead header. OneClickLeadHeader chooses between a spinner, a skipped line
 * and a sent line. Both lines go through HeaderLine, which pairs a tinted 20dp icon with a
 * subheader text and tags the row for UI tests. The sent line's wording comes from the lead type
 * held in the state, not from the last action.
 */
package com.elvotec.leads.ocl.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadState

/**
 * Confirms what happened to the last lead above the stack of similar listings. A failed send keeps
 * the confirmation of the lead before it; the error itself goes to the snackbar.
 */
@Composable
fun OneClickLeadHeader(
    state: OneClickLeadState,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Order matters: loading wins over any last action, and every action but Skip (Success,
        // ExtraInfoRequired, Error) falls to the sent line. For example, an Error with leadType
        // REQUEST still reads as "request sent".
        when {
            isLoading -> CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            state.lastAction is LastAction.Skip -> OneClickLeadSkippedHeader()
            else -> OneClickLeadSuccessHeader(type = state.leadType)
        }
    }
}

@Composable
fun OneClickLeadSuccessHeader(type: OCLLeadType) {
    // The when is an expression over the enum and must be exhaustive, so a new OCLLeadType entry
    // needs its own string here before the code compiles.
    val text = when (type) {
        OCLLeadType.EMAIL -> R.string.one_click_leads_email_sent
        OCLLeadType.REQUEST -> R.string.one_click_leads_request_sent
    }
    HeaderLine(R.drawable.ic_round_check, text, "ocl_header_sent")
}

@Composable
fun OneClickLeadSkippedHeader() {
    HeaderLine(R.drawable.ic_arrow_right, R.string.one_click_leads_skip, "ocl_header_skipped")
}

@Composable
private fun HeaderLine(
    @DrawableRes icon: Int,
    @StringRes text: Int,
    testTag: String,
) {
    // The test tag is set on the whole row, so UI tests find each variant by "ocl_header_sent" or
    // "ocl_header_skipped" rather than by its localized text.
    Row(
        modifier = Modifier.semantics { this.testTag = testTag },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text says the same, so the icon is left out for screen readers.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = stringResource(text),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentSubheader2,
        )
    }
}

/**
 * Only the e-mail sent line is previewed; the request wording, the skipped line and the spinner
 * have no preview.
 */
@Preview
@Composable
private fun PreviewOneClickLeadHeaders() {
    PreviewAppTheme {
        OneClickLeadSuccessHeader(type = OCLLeadType.EMAIL)
    }
}
