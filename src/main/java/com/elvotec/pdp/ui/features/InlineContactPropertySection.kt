/*
 * Renders a card for contacting about a property: a centered title with an optional tappable phone
 * line, the lead form (collapsed or expanded) with a message field, and a send button above a
 * legal disclaimer. The public composable collects four StateFlows with lifecycle awareness and
 * passes plain values down to private composables, so none of the children observe flows
 * themselves. Input changes and clicks leave through the ContactPropertyActions callbacks. The
 * submission result comes back through the state flow, and a keyed effect hands Success or Error
 * to the same actions object. Two previews show the expanded and collapsed layouts with fixed
 * sample data.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2Link
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Phone
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.leads.base.composable.Disclaimer
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import com.elvotec.leads.email.ui.CollapsedForm
import com.elvotec.leads.email.ui.ContactFormMessage
import com.elvotec.leads.email.ui.ExpandedForm
import com.elvotec.main.legal.LegalUrls
import com.elvotec.pdp.ui.features.common.PdpCard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate
import kotlinx.coroutines.flow.asStateFlow

/**
 * Passed to ContactFormMessage as maxLength for the free-text message.
 */
private const val MESSAGE_FIELD_MAX_LENGTH = 500
/**
 * Used for both minLines and maxLines, so the message field asks for exactly three visible lines
 * in either form mode.
 */
private const val MESSAGE_FIELD_LINES = 3

/**
 * Entry point for callers. Takes flows instead of values, collects them here, and wires the result
 * into the card layout and the result-forwarding effect.
 */
@Composable
fun InlineContactPropertySection(
    shouldShowPhone: Boolean,
    phone: Phone,
    contactPropertyForm: StateFlow<ContactPropertyForm>,
    contactPropertyState: StateFlow<ContactPropertyState>,
    validForm: StateFlow<Boolean>,
    contactPropertyActions: ContactPropertyActions,
    legalUrlsState: StateFlow<LegalUrls?>,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Reading
    // .value here makes this composable recompose on each new state.
    val contactPropertyStateValue = contactPropertyState.collectAsStateWithLifecycle().value
    // Unlike the other three flows, the State object is kept and its value is read only where
    // ContactProperty is built inside the card content.
    val contactPropertyFormState = contactPropertyForm.collectAsStateWithLifecycle()
    val validFormValue = validForm.collectAsStateWithLifecycle().value
    // May be null. The footer then passes null links to the disclaimer instead of waiting for the
    // URLs.
    val legalUrls = legalUrlsState.collectAsStateWithLifecycle().value

    // The card uses surfaceContainerHigh so the section stands apart from the surrounding page
    // surface.
    PdpCard(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
    ) {
        ContactProperty(
            shouldShowPhone = shouldShowPhone,
            phone = phone,
            form = contactPropertyFormState.value,
            sendEnabled = validFormValue,
            actions = contactPropertyActions,
            urls = legalUrls,
        )
        // Draws nothing. It only hosts the effect, so its place inside the card does not change
        // the layout.
        ContactPropertyState(contactPropertyStateValue, contactPropertyActions)
    }
}

// Forwards a finished submission to the success or failure callback.
@Composable
private fun ContactPropertyState(state: ContactPropertyState, actions: ContactPropertyActions) {
    // This runs inside an effect keyed on the state, so the callback fires once per new Success
    // or Error state rather than on every recomposition. Default and any other state do nothing.
    LaunchedEffect(state) {
        when (state) {
            is ContactPropertyState.Success -> {
                // The caller receives the submitted lead form and the similar listings together,
                // both taken from the Success state.
                actions.onSuccess(state.leadForm, state.similarListings)
            }

            is ContactPropertyState.Error -> {
                actions.onLeadFailure(state.throwable)
            }

            else -> Unit
        }
    }
}

/**
 * Stacks header, form and footer with 16dp gaps. The same tracking pair goes to both the call tap
 * and the send button, so both are reported with the same placement. The only call site relies on
 * the default top-of-page pair.
 */
@Composable
private fun ContactProperty(
    shouldShowPhone: Boolean,
    phone: Phone,
    form: ContactPropertyForm,
    sendEnabled: Boolean,
    actions: ContactPropertyActions,
    urls: LegalUrls?,
    breadcrumb: TrackingBreadcrumb = TrackingBreadcrumb.PDP_INLINE_CONTACT_FORM_TOP,
    type: TrackingClickType = TrackingClickType.LEAD_ACTIONS_TOP,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the call callback is passed, so the header cannot reach the rest of the actions.
        ContactPropertyHeader(shouldShowPhone, type, breadcrumb, phone, actions.onCallClick)
        ContactPropertyForm(form, actions)
        ContactPropertyFooter(
            sendEnabled = sendEnabled,
            legalUrls = urls,
            clickType = type,
            breadcrumb = breadcrumb,
            sendContactMessage = actions.sendContactMessage,
            onDisclaimerError = actions.onDisclaimerError,
        )
    }
}

/**
 * Shows the section title and, when allowed and available, a phone line that reports a call click.
 */
@Composable
private fun ContactPropertyHeader(
    shouldShowPhone: Boolean,
    type: TrackingClickType,
    breadcrumb: TrackingBreadcrumb,
    phone: Phone,
    onCallClick: (TrackingClickType, TrackingBreadcrumb) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeaderText(
            text = stringResource(R.string.contact_property),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // All three conditions must hold. For example, the expanded preview sets shouldShowPhone
        // to true but uses Phone(null, null), so the blank-number check hides the line there too.
        if (
            shouldShowPhone &&
            !phone.phoneNumber.isNullOrBlank() &&
            !phone.phoneText.isNullOrBlank()
        ) {
            // phoneText is what the user sees. The tap does not pass the number itself, only the
            // tracking pair, and leaves the call handling to onCallClick.
            Text(
                text = phone.phoneText ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // Passes on the click type and breadcrumb received from ContactProperty
                        // without changing them.
                        onCallClick(type, breadcrumb)
                    },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.rentSubheader2Link,
            )
        }
    }
}

/**
 * Holds the send button and the legal disclaimer, centered horizontally with 8dp between them.
 */
@Composable
private fun ContactPropertyFooter(
    sendEnabled: Boolean,
    legalUrls: LegalUrls?,
    clickType: TrackingClickType,
    breadcrumb: TrackingBreadcrumb,
    sendContactMessage: suspend (TrackingClickType, TrackingBreadcrumb) -> Unit,
    onDisclaimerError: (Throwable) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // sendContactMessage is a suspend function, so it is called from the async button's
        // onClick rather than from a plain click lambda. enabled follows the validForm flow. The
        // width is capped at 400dp, and navigation bar insets are added as padding.
        RentLeadAsyncButton(
            onClick = {
                sendContactMessage(clickType, breadcrumb)
            },
            enabled = sendEnabled,
            modifier = Modifier
                .widthIn(max = 400.dp)
                .navigationBarsPadding(),
        ) { Text(text = stringResource(R.string.send)) }
        // Each link is null while legalUrls is null. Errors reported by the disclaimer go to
        // onDisclaimerError.
        Disclaimer(
            termsOfUseUrl = legalUrls?.termsOfUse,
            privacyPolicyUrl = legalUrls?.privacyPolicy,
            onError = onDisclaimerError,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Chooses the compact or full field set from form.isCollapsed and always appends the message
 * field, spaced 12dp apart.
 */
@Composable
private fun ContactPropertyForm(form: ContactPropertyForm, actions: ContactPropertyActions) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The same form object and actions are passed in both branches. Only the composable used
        // to draw them changes.
        if (form.isCollapsed) {
            CollapsedForm(form, actions)
        } else {
            ExpandedForm(form, true, actions)
        }
        // Appears in both modes. errorId comes straight from form.messageError, which is null in
        // both previews.
        ContactFormMessage(
            message = form.message,
            minLines = MESSAGE_FIELD_LINES,
            maxLines = MESSAGE_FIELD_LINES,
            maxLength = MESSAGE_FIELD_MAX_LENGTH,
            onMessageChanged = actions.onUpdateMessage,
            errorId = form.messageError,
        )
    }
}

/**
 * The suppression allows a preview function with a parameter. DarkModeProvider supplies the theme
 * flow for each rendered variant.
 */
@Suppress("PreviewAnnotationInFunctionWithParameters")
@RentPreviewLightAndDarkTheme
@Composable
private fun ContactPropertySectionExpandedPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    // Applies the theme from the provided flow to the whole preview.
    PreviewAppTheme(flow) {
        // Only this preview wraps the section in a Surface. The collapsed preview renders it
        // directly inside the theme.
        Surface {
            // Uses the Idle state, so the result effect takes its no-op branch. All callbacks are
            // empty lambdas, so nothing happens on send or input.
            InlineContactPropertySection(
                phone = Phone(null, null),
                shouldShowPhone = true,
                modifier = Modifier.padding(16.dp),
                contactPropertyForm = MutableStateFlow(
                    ContactPropertyForm(
                        isCollapsed = false,
                        firstName = "Test",
                        email = "test@mail.example",
                        emailError = null,
                        phone = "",
                        phoneError = null,
                        message = "Hello",
                        messageError = null,
                        moveInDate = LocalDate.now(),
                    ),
                ).asStateFlow(),
                contactPropertyState = MutableStateFlow(ContactPropertyState.Idle).asStateFlow(),
                validForm = MutableStateFlow(true).asStateFlow(),
                contactPropertyActions = ContactPropertyActions(
                    onUpdateEmail = {},
                    onUpdatePhone = {},
                    onUpdateMoveInDate = {},
                    getDefaultMoveInDate = { LocalDate.now() },
                    onSuccess = { _, _ -> },
                    onLeadFailure = {},
                    onCallClick = { _, _ -> },
                    sendContactMessage = { _, _ -> },
                    onDisclaimerError = {},
                    onUpdateMessage = {},
                ),
                legalUrlsState = MutableStateFlow(
                    LegalUrls(
                        privacyPolicy = "privacy",
                        termsOfUse = "terms",
                    ),
                ).asStateFlow(),
            )
        }
    }
}

/**
 * Same setup as the expanded preview, but with isCollapsed set to true and the phone line turned
 * off.
 */
@Suppress("PreviewAnnotationInFunctionWithParameters")
@RentPreviewLightAndDarkTheme
@Composable
private fun ContactPropertySectionCollapsedPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) {
    // There is no Surface here, so the card is drawn directly on the preview background.
    PreviewAppTheme(flow) {
        // shouldShowPhone = false controls the phone line in the header, so none is shown.
        InlineContactPropertySection(
            modifier = Modifier.padding(16.dp),
            contactPropertyForm = MutableStateFlow(
                ContactPropertyForm(
                    isCollapsed = true,
                    firstName = "Test",
                    email = "test@mail.example",
                    emailError = null,
                    phone = "",
                    phoneError = null,
                    message = "Hello",
                    messageError = null,
                    moveInDate = LocalDate.now(),
                ),
            ).asStateFlow(),
            contactPropertyState = MutableStateFlow(ContactPropertyState.Idle).asStateFlow(),
            phone = Phone(null, null),
            shouldShowPhone = false,
            validForm = MutableStateFlow(true).asStateFlow(),
            contactPropertyActions = ContactPropertyActions(
                onUpdateEmail = {},
                onUpdatePhone = {},
                onUpdateMoveInDate = {},
                getDefaultMoveInDate = { LocalDate.now() },
                onSuccess = { _, _ -> },
                onLeadFailure = {},
                onCallClick = { _, _ -> },
                sendContactMessage = { _, _ -> },
                onDisclaimerError = {},
                onUpdateMessage = {},
            ),
            legalUrlsState = MutableStateFlow(
                LegalUrls(
                    privacyPolicy = "privacy",
                    termsOfUse = "terms",
                ),
            ).asStateFlow(),
        )
    }
}
