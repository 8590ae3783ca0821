/*
 * Shared Compose pieces for the request-tour screen: a bottom panel holding the submit button, and
 * a composable that turns each RequestTourState into UI side effects. While the state is Loading,
 * a loading dialog is shown. On success, the lead form and similar listings are passed to the
 * caller once. On failure, an error snackbar is shown, the reason is logged and the state is
 * reset.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.leads.requesttour.presentation.RequestTourState

import timber.log.Timber

/**
 * The caller decides when submission is allowed through `enabled`. The test tag gives UI tests a
 * fixed handle on the button.
 */
@Composable
fun BottomPanel(
    text: String,
    onSubmit: () -> Unit,
    enabled: Boolean,
) {
    ButtonPanel {
        RentLeadButton(
            onClick = onSubmit,
            enabled = enabled,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp)
                .semantics { this.testTag = "request_submit_button" },
        ) {
            RentPrimaryButtonText(text)
        }
    }
}

@Composable
fun RequestTourState(
    requestTourState: RequestTourState,
    onSuccess: (LeadForm, List<Listing>) -> Unit,
    snackbarHostState: SnackbarHostState,
    resetState: () -> Unit,
) {
    // The dialog is visible only while the state is Loading and hides for every other state.
    RentLoadingDialog(show = requestTourState is RequestTourState.Loading)

    val scope = rememberCoroutineScope()
    when (requestTourState) {
        is RequestTourState.RequestedSuccessfully -> LaunchedEffect(requestTourState) {
            onSuccess(
                requestTourState.leadForm,
                requestTourState.similarListings
            )
        }

        is RequestTourState.RequestFailed -> {
            // Resolved before the effect because stringResource is composable and cannot be called
            // inside the effect's coroutine.
            val failedMsg = stringResource(R.string.request_tour_default_error)
            LaunchedEffect(requestTourState) {
                showRentSnackBar(true, snackbarHostState, scope, failedMsg)
                Timber.e(requestTourState.error.reason)
                // Reset comes last, after the snackbar and the log. A later RequestFailed instance
                // restarts the effect because the effect is keyed on the state.
                resetState()
            }
        }

        else -> {}
    }
}
