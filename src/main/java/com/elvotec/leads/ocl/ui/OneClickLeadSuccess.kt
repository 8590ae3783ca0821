/*
 * Shows the confirmation screen for a one-click lead. OneClickLeadSuccess wraps the content in a
 * Scaffold whose app bar holds a close button, and it also registers a back handler, so both the
 * close button and the system back press call the same onClose. The Scaffold's inner padding and
 * the state go to OneClickLeadSuccessScreen, which stacks a header, a headline, a body text and a
 * primary button in one centred column.
 */
package com.elvotec.leads.ocl.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBar
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.leads.ocl.presentation.OneClickLeadState

@Composable
internal fun OneClickLeadSuccess(
    state: OneClickLeadState,
    onClose: () -> Unit,
    onSeeMoreListings: () -> Unit,
) {
    // The Scaffold computes innerPadding from the top bar, so passing it on keeps the column from
    // sliding under the app bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            RentAppBar(
                trailing = {
                    CloseButtonWithX(onClose = onClose)
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { innerPadding ->

        BackHandler(onBack = onClose)

        OneClickLeadSuccessScreen(
            innerPadding,
            state,
            onSeeMoreListings,
        )
    }
}

/**
 * innerPadding defaults to zero, so the screen can be shown outside a Scaffold. The state is used
 * only by the header.
 */
@Composable
fun OneClickLeadSuccessScreen(
    innerPadding: PaddingValues = PaddingValues(0.dp),
    state: OneClickLeadState,
    onSeeMoreListings: () -> Unit,
) {
    // Order matters here. The Scaffold padding is applied first, then the size is filled, then a
    // fixed inset of 40dp at the sides and 88dp at the top. The four children are 56dp apart.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .padding(
                start = 40.dp,
                top = 88.dp,
                end = 40.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(56.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // isLoading is fixed to false, so the header never shows a loading state on this screen.
        OneClickLeadHeader(state = state, isLoading = false)

        Text(
            stringResource(R.string.one_click_leads_success_headline),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentH6,
        )
        // The extra 40dp makes the body narrower than the headline, leaving 80dp from each screen
        // edge to the body text.
        Text(
            stringResource(R.string.one_click_leads_success_body),
            modifier = Modifier.padding(horizontal = 40.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentBody2,
        )
        RentButton(
            isPrimary = true,
            onClick = { onSeeMoreListings() },
        ) {
            Text(stringResource(R.string.one_click_leads_success_button))
        }
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreviewOneClickLeadSuccess() {
    PreviewAppTheme {
    }
}
