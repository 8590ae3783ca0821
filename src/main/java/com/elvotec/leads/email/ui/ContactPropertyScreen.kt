/*
 * Renders a Compose screen for emailing a property listing. The top-level composable collects form
 * validity and submission state from StateFlows and switches between the editable form and a
 * success view of similar listings. Each form field reads its own slice of the shared
 * ContactPropertyForm flow and reports edits through ContactPropertyActions callbacks. The send
 * button sits in the scaffold bottom bar while the keyboard is closed and at the end of the
 * scrolling form while it is open, so it appears in exactly one place. A disclaimer builds
 * annotated text whose tagged spans open external links when tapped.
 */
package com.elvotec.leads.email.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.Keyboard
import com.elvotec.base.foundation.composable.features.RentAppBar
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.features.SimilarProperties
import com.elvotec.base.foundation.composable.features.keyboardAsState
import com.elvotec.base.foundation.composable.widgets.ButtonPanelWithButton
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.composable.widgets.RentCheckBox
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.TrailingCancelButton
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.theme.rentBody4Span
import com.elvotec.base.foundation.theme.rentBody4SpanLink
import com.elvotec.base.foundation.theme.rentCaption
import com.elvotec.base.foundation.theme.rentGray500
import com.elvotec.base.foundation.theme.rentIndigo500
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.base.composable.FormTextField
import com.elvotec.leads.base.composable.MoveInDateTextField
import com.elvotec.leads.base.composable.PhoneTextField
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Idle, Error and Loading all show the form, and Loading also raises the loading dialog over it.
 * Success replaces the form with similar listings. Any other state leaves the content empty while
 * the top bar still renders.
 */
@Composable
fun ContactPropertyScreen(
    listing: Listing,
    contactPropertyForm: StateFlow<ContactPropertyForm>,
    contactPropertyState: StateFlow<ContactPropertyState>,
    validForm: StateFlow<Boolean>,
    contactPropertyActions: ContactPropertyActions,
    userCard: UserCard
) {

    val keyboard by keyboardAsState()
    // Reading .value from collectAsStateWithLifecycle makes this function recompose whenever the
    // flow emits, and collection pauses while the lifecycle is below STARTED.
    val sendEnable = validForm.collectAsStateWithLifecycle().value
    val state = contactPropertyState.collectAsStateWithLifecycle().value

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = rememberScaffoldState(),
        topBar = { ContactPropertyTopBar(state, listing.name, contactPropertyActions.onClose) },
        bottomBar = {
            if (shouldShowBottomBar(state) && keyboard is Keyboard.Closed) {
                ContactPropertyBottomBar(sendEnable, contactPropertyActions.onSubmit)
            }
        },
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = MaterialTheme.colors.background,
        content = { paddingValues ->
            RentLoadingDialog(showDialog = state is ContactPropertyState.Loading)
            when (state) {
                is ContactPropertyState.Idle,
                ContactPropertyState.Error,
                ContactPropertyState.Loading -> {
                    ContactPropertyFormScreen(
                        paddingValues,
                        keyboard,
                        listing,
                        userCard,
                        sendEnable,
                        contactPropertyForm,
                        contactPropertyActions
                    )
                    // LaunchedEffect keyed on Unit fires once each time this branch enters
                    // composition. A sequence of Error, Loading, Error shows the toast twice, but
                    // a StateFlow does not re-emit an equal Error value, so a repeated Error alone
                    // does not show it again.
                    if (state is ContactPropertyState.Error) {
                        val context = LocalContext.current
                        val errorMessage = stringResource(id = R.string.reviews_writeareview_submission_error_message)
                        LaunchedEffect(Unit) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is ContactPropertyState.Success -> {
                    // onClose is handed on as the similar-listing click handler, so tapping a
                    // suggestion runs the same close callback as the X button.
                    ContactPropertySuccessScreen(
                        paddingValues,
                        listing,
                        state.similarListings,
                        contactPropertyActions.onClose
                    )
                }
                else -> {}
            }
        }
    )
}

/**
 * Success shows a centred check title with an X close button. Every other state shows a two-level
 * title: the send-email label on top and the listing name below, which may be null.
 */
@Composable
private fun ContactPropertyTopBar(state: ContactPropertyState, title: String?, onClose: () -> Unit) {
    if (state is ContactPropertyState.Success) {
        RentAppBar(
            title = { SuccessTopBarTitle() },
            action = { CloseButtonWithX(onClick = onClose) }
        )
    } else {
        RentAppBarWithTwoLevelTitle(
            topTitle = stringResource(id = R.string.send_email),
            bottomTitle = title,
            action = {
                TrailingCancelButton(onClick = onClose)
            }
        )
    }
}

/**
 * This lists the same three states that render the form in the when above, so the send button
 * never shows on the success view.
 */
private fun shouldShowBottomBar(state: ContactPropertyState): Boolean {
    return state is ContactPropertyState.Idle ||
        state is ContactPropertyState.Loading ||
        state is ContactPropertyState.Error
}

@Composable
private fun ContactPropertyFormScreen(
    values: PaddingValues,
    keyboard: Keyboard,
    listing: Listing,
    card: UserCard,
    sendEnable: Boolean,
    flow: StateFlow<ContactPropertyForm>,
    actions: ContactPropertyActions
) {
    // The whole form is collected here only for the tour checkboxes, while the text fields
    // subscribe to mapped flows of their own.
    val form = flow.collectAsStateWithLifecycle().value
    Column(
        modifier = Modifier
            .padding(top = values.calculateTopPadding(), bottom = values.calculateBottomPadding())
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            Modifier.padding(top = 32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // remember with no keys keeps each mapped Flow instance across recompositions, so
            // fields do not resubscribe on every pass. If a different flow instance were passed in
            // later, these mappings would still read the first one. The prefilled message formats
            // the listing name, using an empty string when the name is null.
            FormTextField(
                label = stringResource(id = R.string.message),
                initial = stringResource(id = R.string.leads_email_message, listing.name ?: ""),
                onClick = actions.onUpdateMessage,
                messageFlow = remember { flow.map { it.message } },
                errorMessageFlow = remember { flow.map { it.messageError } },
                maxCharacters = 500
            )
            // The name, email and phone fields are prefilled from the user card and report edits
            // through their own action callbacks.
            FormTextField(
                label = stringResource(id = R.string.name),
                initial = card.fullName,
                onClick = actions.onUpdateName,
                messageFlow = remember { flow.map { it.name } },
                errorMessageFlow = remember { flow.map { it.nameError } },
            )
            // Of the three FormTextField calls, only this one passes showErrorLabel.
            FormTextField(
                label = stringResource(id = R.string.email_label),
                initial = card.email,
                onClick = actions.onUpdateEmail,
                messageFlow = remember { flow.map { it.email } },
                errorMessageFlow = remember { flow.map { it.emailError } },
                keyboardType = KeyboardType.Email,
                showErrorLabel = true
            )
            PhoneTextField(
                label = stringResource(id = R.string.phone_optional),
                initial = card.phone,
                onClick = actions.onUpdatePhone,
                messageFlow = remember { flow.map { it.phone } },
                errorMessageFlow = remember { flow.map { it.phoneError } },
                isOptional = true
            )
            // The move-in date gets only its update callback and value flow, with no error flow,
            // unlike the fields above.
            MoveInDateTextField(actions.onUpdateMoveInDate, remember { flow.map { it.moveInDate } })
        }

        // Built here rather than inside TourOptions, so the 24 dp side and top insets are set by
        // the caller.
        val tourOptionsModifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 24.dp, end = 24.dp)
        TourOptions(tourOptionsModifier, form, actions)
        Disclaimer()
        // With the keyboard open the send button is shown inside the scrolling content
        if (keyboard is Keyboard.Opened) {
            ContactPropertyBottomBar(sendEnable, actions.onSubmit)
        }
    }
}

/**
 * Each tagsMap key is a link label as it appears in the legal text, and its value is the link
 * resource. The label is also used as the annotation tag, so a tapped tag can be looked up
 * straight back in this map. If both labels were the same string, mapOf would keep only the second
 * pair.
 */
@Composable
fun Disclaimer() {
    val tagsMap = mapOf(
        stringResource(id = R.string.terms_of_service) to stringResource(id = R.string.terms_of_use_link),
        stringResource(id = R.string.privacy_policy) to stringResource(id = R.string.privacy_policy_link)
    )
    val context = LocalContext.current

    val legalString = disclaimerString(tagsMap)
    ClickableText(
        text = legalString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 48.dp, end = 48.dp, top = 24.dp, bottom = 32.dp),
        style = TextStyle(textAlign = TextAlign.Center, lineHeight = 18.sp),
        onClick = { offset ->
            legalString
                .getStringAnnotations(start = offset, end = offset)
                .forEach {
                    // getStringAnnotations with start equal to end returns the annotations whose
                    // range covers the tapped character. Taps outside a link span find nothing,
                    // and tags missing from the map are skipped.
                    tagsMap[it.tag]?.let { linkPath -> context.externalLink(linkPath) }
                }
        }
    )
}

/**
 * Gray body styling covers the whole string first. Link styling and a tag are then layered over
 * each label found in it. Example: for "Read our Terms of Service" and the 16-character label
 * "Terms of Service", indexOf returns 9, so the span covers offsets 9 to 25.
 */
@Composable
private fun disclaimerString(tagsMap: Map<String, String>): AnnotatedString {
    val legalString = stringResource(id = R.string.leads_email_legal_policy)
    return buildAnnotatedString {
        append(legalString)
        addStyle(
            style = MaterialTheme.typography.rentBody4Span
                .merge(SpanStyle(color = MaterialTheme.colors.rentGray500)),
            start = 0,
            end = legalString.length
        )
        // Only the label is needed here to locate and tag the span. The URL is looked up later
        // from the tag on click.
        tagsMap.forEach { (link, _) ->
            val linkStart = legalString.indexOf(link)
            if (linkStart >= 0) {
                val linkEnd = linkStart + link.length
                addStyle(
                    style = MaterialTheme.typography.rentBody4SpanLink
                        .merge(SpanStyle(color = MaterialTheme.colors.rentIndigo500)),
                    start = linkStart,
                    end = linkEnd
                )
                addStringAnnotation(
                    tag = link,
                    annotation = link,
                    start = linkStart,
                    end = linkEnd
                )
            }
        }
    }
}

/**
 * Renders a heading and two checkboxes. Each checkbox receives its Boolean straight from the
 * collected form, plus the action that updates that field.
 */
@Composable
private fun TourOptions(modifier: Modifier, form: ContactPropertyForm, actions: ContactPropertyActions) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.leads_email_interested_in_optional),
            Modifier.fillMaxWidth().padding(bottom = 4.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.rentSubheader2
        )

        RentCheckBox(
            Modifier,
            stringResource(R.string.leads_email_taking_a_tour),
            MaterialTheme.colors.rentGray500,
            form.isTakingTour,
            12.dp,
            actions.onUpdateIsTakingATour
        )
        RentCheckBox(
            Modifier,
            stringResource(R.string.leads_email_online_application),
            MaterialTheme.colors.rentGray500,
            form.isOnlineApplication,
            12.dp,
            actions.onUpdateIsOnlineApplication
        )
    }
}

/**
 * Shared by the scaffold bottom bar and the in-form placement used while the keyboard is open. The
 * enabled flag comes from the validForm flow.
 */
@Composable
private fun ContactPropertyBottomBar(enabled: Boolean, onSend: () -> Unit) {
    ButtonPanelWithButton(
        onSend,
        enabled
    ) { Text(text = stringResource(id = R.string.send_email)) }
}

/**
 * Places the similar listings below the scaffold's top padding with 12 dp on the other sides. It
 * passes the listing's city, or an empty string when the location or city is null, along with the
 * CONTACT_FINISHED screen name.
 */
@Composable
private fun ContactPropertySuccessScreen(
    values: PaddingValues,
    listing: Listing,
    listings: List<Listing>,
    onSimilarClick: () -> Unit,
) {
    SimilarProperties(
        listings,
        listing.location?.city ?: "",
        TrackingScreenName.CONTACT_FINISHED,
        PaddingValues(12.dp, values.calculateTopPadding(), 12.dp, 12.dp),
        onSimilarClick
    )
}

/**
 * Draws a 20 dp check icon, a 4 dp gap, then the sent message, centred as a row. The text is
 * coloured with the theme background colour.
 */
@Composable
internal fun SuccessTopBarTitle() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_white_check),
            contentDescription = stringResource(id = R.string.success_check_icon),
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = R.string.leads_email_message_has_been_sent),
            modifier = Modifier.wrapContentWidth(),
            color = MaterialTheme.colors.background,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentCaption
        )
    }
}

/**
 * Previews the success-state app bar with a close action that does nothing.
 */
@Preview
@Composable
fun PreviewAppBar() {
    RentAppBar(title = { SuccessTopBarTitle() }, action = { CloseButtonWithX(onClick = {}) })
}
