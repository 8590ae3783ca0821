/*
 * Renders a Compose screen that asks for the extra details a lead needs, a phone number and/or a
 * move-in date, before it can be sent for the first listing in the state's list. Current values
 * come from two StateFlows, the form and its validity, read with lifecycle-aware collection. Every
 * user event goes straight to the OneClickLeadActions callbacks, so the screen keeps no form
 * values of its own. Which fields appear is decided per listing by the actions. Skip and send both
 * pass that same listing back.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.FlowPhoneTextField
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.leads.base.composable.Disclaimer
import com.elvotec.leads.base.composable.MoveInDateTextField
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Listing
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadActions
import com.elvotec.leads.ocl.presentation.OneClickLeadExtraInfoForm
import com.elvotec.leads.ocl.presentation.OneClickLeadState
import com.elvotec.main.legal.LegalUrls

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Composable
fun OCLExtraInfoScreen(
    state: OneClickLeadState,
    extraInfoFormFlow: StateFlow<OneClickLeadExtraInfoForm>,
    validForm: StateFlow<Boolean>,
    actions: OneClickLeadActions,
    legalUrls: LegalUrls?
) {
    // Remembered so the same host instance survives recomposition; it is handed to RentSnackbar in
    // the scaffold.
    val snackbarHostState = remember { SnackbarHostState() }

    // Collection pauses while the lifecycle is below STARTED, and the delegated read recomposes
    // the screen whenever the validity flag changes.
    val isValid by validForm.collectAsStateWithLifecycle()
    // Precondition: listings must be non-empty, since first() throws otherwise. This listing, not
    // state.listing, is the one given to the required-field checks, skip and submit. In the
    // preview the subtitle names "Northside View" while the actions receive the listing with id
    // "1".
    val listing = state.listings.first().listing
    val form by extraInfoFormFlow.collectAsStateWithLifecycle()

    // testTagsAsResourceId exposes the testTag values set below as resource ids, so UI Automator
    // tests can find the skip, phone and send elements.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            RentAppBarWithTwoLevelTitle(
                title = stringResource(R.string.one_click_leads_title),
                subtitle = stringResource(R.string.one_click_leads_subtitle, state.listing.name ?: ""),
                trailing = {
                    CloseButtonWithX(onClose = actions.onClose)
                }
            )
        },
        bottomBar = {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The Box aligns TopStart, but the button's own Center alignment overrides that.
                // The 76dp bottom padding lifts it above the screen edge.
                SkipButton(
                    modifier = Modifier
                        .padding(bottom = 76.dp)
                        .align(Alignment.Center)
                        .semantics {
                            testTag = "ocl_skip_btn"
                        },
                    onClick = { actions.onSkip(listing) }
                )
            }
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 24.dp,
                    top = paddingValues.calculateTopPadding() + 24.dp,
                    end = 24.dp,
                    bottom = paddingValues.calculateBottomPadding(),
                ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The column's top padding is the scaffold inset plus 24dp, while its bottom padding
            // uses only the inset.
            Text(
                text = stringResource(R.string.one_click_leads_information_required),
                modifier = Modifier.padding(horizontal = 40.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.rentSubheader2,
            )
            // Shown only when the actions say this listing needs a phone. The mapped flows are
            // remembered so each recomposition reuses one Flow instance instead of building a new
            // one.
            if (actions.isPhoneRequired(listing)) {
                FlowPhoneTextField(
                    label = stringResource(R.string.phone_mandatory),
                    phone = form.phone,
                    onPhoneChanged = actions.onUpdatePhone,
                    phoneFlow = remember { extraInfoFormFlow.map { it.phone } },
                    phoneErrorFlow = remember { extraInfoFormFlow.map { it.phoneError } },
                    showErrorWhileFocused = true,
                    modifier = Modifier.semantics { testTag = "ocl_phone_field" }
                )
            }
            // Shown only when a move-in date is required. It starts from the form's current date
            // and reports changes through onUpdateMoveInDate.
            if (actions.isMoveDateRequired(listing)) {
                MoveInDateTextField(
                    initialDate = form.moveInDate,
                    onMoveInDateChanged = actions.onUpdateMoveInDate,
                    moveInDateFlow = remember { extraInfoFormFlow.map { it.moveInDate } },
                )
            }
            // Enabled only while validForm last emitted true. Submission receives the same first
            // listing used for the field checks.
            RentLeadAsyncButton(
                onClick = { actions.onSubmitLead(listing) },
                enabled = isValid,
                modifier = Modifier.semantics { testTag = "ocl_send_btn" },
            ) {
                Text(text = stringResource(R.string.one_click_leads_send_button))
            }
            // legalUrls may be null, in which case both links are forwarded as null.
            Disclaimer(
                termsOfUseUrl = legalUrls?.termsOfUse,
                privacyPolicyUrl = legalUrls?.privacyPolicy,
                onError = actions.onError,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Wraps OclButton with the skip label, a fixed text test tag and a forward-arrow icon. The icon's
 * content description is null because the label already describes the action. OclButton supplies
 * the modifier the icon lambda applies.
 */
@Composable
private fun SkipButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    OclButton(
        modifier = modifier,
        onClick = onClick,
        stringResource(R.string.one_click_leads_skip_button),
        textTestTag = "Skip to Next Property"
    ) { iconModifier ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = iconModifier
        )
    }
}


/**
 * Previews the screen in light and dark themes with an empty form and validForm set to false, so
 * the send button appears disabled. The bottom-bar skip button is also shown, and the phone and
 * move-in fields appear only if PreviewOneClickLeadActions reports them as required.
 */
@PreviewLightDark
@Composable
private fun OCLPhoneScreenPreview() {
    PreviewAppTheme {
        OCLExtraInfoScreen(
            state = OneClickLeadState(
                lastAction = LastAction.ExtraInfoRequired,
                listing = Listing(id = "21", name = "Northside View"),
                listings = listOf(PropertyUiState.ListingUiState(Listing(id = "1", name = "Southside View"))),
                leadType = OCLLeadType.EMAIL,
            ),
            extraInfoFormFlow = MutableStateFlow(OneClickLeadExtraInfoForm()),
            validForm = MutableStateFlow(false),
            actions = PreviewOneClickLeadActions,
            legalUrls = LegalUrls(
                privacyPolicy = null,
                termsOfUse = null
            )
        )
    }
}
