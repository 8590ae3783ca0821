/*
 * Builds the second and final step of a tour request, which shows the chosen visit days, a contact
 * form and a submit button. The top-level screen collects its StateFlows with lifecycle awareness
 * and passes plain values down, while the form fields read their own slices of contactInfoForm
 * through mapped flows. Every edit goes back out through the ContactInfoActions callbacks instead
 * of being stored here. The submit panel moves between two places depending on keyboard state. The
 * submission state is handed, together with the shared snackbar host, to RequestTourState.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.Keyboard
import com.elvotec.base.foundation.composable.features.keyboardAsState
import com.elvotec.base.foundation.composable.widgets.RentTextFieldOptions
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.FlowPhoneTextField
import com.elvotec.base.foundation.composable.widgets.RentOutlinedTextField
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.UserCard
import com.elvotec.leads.base.composable.Disclaimer
import com.elvotec.leads.base.composable.MoveInDateTextField
import com.elvotec.leads.base.composable.SelectedDatesSummary
import com.elvotec.leads.base.composable.StepText
import com.elvotec.leads.base.composable.TourScreenTitle
import com.elvotec.leads.base.composable.ToursScaffold
import com.elvotec.leads.base.presentation.RequestATourDay
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.ContactInfoActions
import com.elvotec.leads.requesttour.presentation.DateSelectionState
import com.elvotec.leads.requesttour.presentation.RequestTourContactInfoForm
import com.elvotec.leads.requesttour.presentation.RequestTourState
import com.elvotec.main.legal.LegalUrls

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Composable
internal fun RequestTourContactInfoScreen(
    userCard: UserCard,
    title: String,
    dateSelectionState: StateFlow<DateSelectionState>,
    contactInfoForm: StateFlow<RequestTourContactInfoForm>,
    requestTourState: StateFlow<RequestTourState>,
    requestTourEnable: StateFlow<Boolean>,
    legalUrlsState: StateFlow<LegalUrls?>,
    navBarNavigation: LeadsNavBarActions,
    formActions: ContactInfoActions,
    phoneRequired: Boolean,
    onError: (Throwable) -> Unit
) {
    // Each collectAsStateWithLifecycle call stops collecting while the lifecycle is below STARTED.
    // It recomposes the screen whenever its flow emits, so the button's enabled flag and the
    // subtitle track the view model.
    val isButtonEnabled by requestTourEnable.collectAsStateWithLifecycle()
    val requestTourState by requestTourState.collectAsStateWithLifecycle()
    val dateSelectionState by dateSelectionState.collectAsStateWithLifecycle()
    val legalUrls by legalUrlsState.collectAsStateWithLifecycle()
    // The host is remembered so that one instance lives across recompositions. The scaffold
    // displays it and RequestTourState receives it, so both work on the same snackbar queue.
    val snackbarHostState = remember { SnackbarHostState() }
    // The keyboard state decides which of the two ButtonPanel call sites below renders. Because
    // the two checks test Closed and Opened, at most one panel is on screen at a time.
    val keyboardState by keyboardAsState()
    // The submit panel sits in the bottom bar while the keyboard is closed and at the end of the scrolling content while it is open.
    ToursScaffold(
        title = title,
        subtitle = (dateSelectionState as? DateSelectionState.Valid)?.listing?.name,
        leading = {
            IconButton(onClick = navBarNavigation.onBack) {
                Icon(painterResource(R.drawable.ic_arrow_back), null)
            }
        },
        onCancel = navBarNavigation.onCancel,
        snackbarHostState = snackbarHostState,
        bottomBarContent = {
            if (keyboardState is Keyboard.Closed) ButtonPanel(title, isButtonEnabled, navBarNavigation.onSubmit)
        }
    ) { innerPadding ->
        MainContent(
            innerPadding,
            userCard,
            (dateSelectionState as? DateSelectionState.Valid)?.selectedDays.orEmpty(),
            contactInfoForm,
            formActions,
            phoneRequired,
            legalUrls,
            onError
        ) { if (keyboardState is Keyboard.Opened) ButtonPanel(title, isButtonEnabled, navBarNavigation.onSubmit) }
        // This is placed inside the scaffold content so it shares the snackbarHostState the
        // scaffold hosts. It receives the latest submission state plus the success navigation and
        // failure callbacks.
        RequestTourState(requestTourState, navBarNavigation.onSuccess, snackbarHostState, formActions.onFailure)
    }
}

/**
 * Both placements go through this wrapper, which reorders the arguments into BottomPanel's order
 * of title, onSubmit and enabled. That keeps the bottom-bar panel and the in-content panel
 * identical.
 */
@Composable
private fun ButtonPanel(title: String, isButtonEnabled: Boolean, onSubmit: () -> Unit) =
    BottomPanel(title, onSubmit, isButtonEnabled)

@Composable
private fun MainContent(
    innerPadding: PaddingValues,
    userCard: UserCard,
    selectedDateList: List<RequestATourDay>,
    contactInfoForm: StateFlow<RequestTourContactInfoForm>,
    formActions: ContactInfoActions,
    phoneRequired: Boolean,
    legalUrls: LegalUrls?,
    onError: (Throwable) -> Unit,
    bottomPanel: @Composable () -> Unit
) {
    // Only the top and bottom insets from the scaffold are applied. The column scrolls vertically
    // so the trailing bottomPanel stays reachable below the form when the keyboard takes up space.
    Column(
        modifier = Modifier
            .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding())
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ContactInfoHeader()
        SelectedDatesSummary(
            selectedDateList.map {
                // Each day becomes one summary line: the date formatted with SUMMARY_DATES_FORMAT,
                // a comma and space, then the time slot's display text. If a day has no time slot,
                // the R.string.na text is used instead.
                String.format("%1s, %2s", it.date.format(SUMMARY_DATES_FORMAT), stringResource(it.timeSlot?.displayTextRes ?: R.string.na))
            },
            formActions.onEditClick
        )
        ContactInfoForm(userCard, contactInfoForm, formActions, phoneRequired, legalUrls, onError)
        // This is rendered last so the submit panel appears after all fields when the keyboard is
        // open.
        bottomPanel()
    }
}

@Composable
private fun ContactInfoHeader() {
    // The step counter is fixed, so this screen always reads as step 2 of 2.
    StepText(step = 2, stepTotal = 2)
    TourScreenTitle(R.string.almost_finished)
}

@Composable
private fun ContactInfoForm(
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourContactInfoForm>,
    formActions: ContactInfoActions,
    phoneRequired: Boolean,
    legalUrls: LegalUrls?,
    onError: (Throwable) -> Unit
) =
    Column(
        modifier = Modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.form_contact_info),
            style = MaterialTheme.typography.rentH7,
            color = MaterialTheme.colorScheme.onSurface
        )

        ContactInfoFirstLastName(userCard, contactInfoForm, formActions)

        // Each mapped flow is wrapped in remember without keys, so the same Flow instance survives
        // recompositions and the field's collector is not restarted on every frame. The initial
        // value comes from userCard until the form flow emits.
        FlowFormTextField(
            modifier = Modifier.semantics {
                this.testTag = "Email"
            },
            label = stringResource(R.string.email_label),
            valueFlow = remember { contactInfoForm.map { it.email } },
            errorFlow = remember { contactInfoForm.map { it.emailError } },
            keyboardType = KeyboardType.Email,
            initialValue = userCard.email,
            onValueChanged = formActions.onEmailChanged
        )
        // Only the label changes with phoneRequired. The phone field's content and errors still
        // come from the form flow and onPhoneChanged.
        FlowPhoneTextField(
            modifier = Modifier.semantics {
                this.testTag = "Phone"
            },
            label = stringResource(if (phoneRequired) R.string.phone else R.string.phone_optional),
            phoneFlow = remember { contactInfoForm.map { it.phone } },
            phoneErrorFlow = remember { contactInfoForm.map { it.phoneError } },
            phone = userCard.phone,
            onPhoneChanged = formActions.onPhoneChanged
        )
        // The move-in date starts from userCard.moveInDateOrNull(). Later values come from the
        // form's moveInDate slice, and changes go to onMoveInDateChanged.
        MoveInDateTextField(userCard.moveInDateOrNull(), formActions.onMoveInDateChanged, remember { contactInfoForm.map { it.moveInDate } })
        // The message is the only multi-line field, and it is limited to 500 characters. Unlike
        // the other fields, it starts blank instead of being prefilled from userCard.
        FlowFormTextField(
            label = stringResource(R.string.message),
            valueFlow = remember { contactInfoForm.map { it.message } },
            errorFlow = remember { contactInfoForm.map { it.messageError } },
            maxLength = 500,
            singleLine = false,
            initialValue = "",
            onValueChanged = formActions.onMessageChanged
        )
        // Until legalUrlsState emits a non-null value, both links passed here are null. onError is
        // forwarded so that failures raised by the disclaimer reach the screen's caller.
        Disclaimer(legalUrls?.termsOfUse, legalUrls?.privacyPolicy, onError)
    }

@Composable
private fun ContactInfoFirstLastName(
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourContactInfoForm>,
    formActions: ContactInfoActions,
) = Row(
    horizontalArrangement = Arrangement.spacedBy(20.dp),
    verticalAlignment = Alignment.Top,
) {
    // These four flows are each remembered once, for the same reason as the fields in
    // ContactInfoForm, so the collectors below keep their subscriptions.
    val firstNameFlow = remember { contactInfoForm.map { it.firstName } }
    val firstNameErrorFlow = remember { contactInfoForm.map { it.firstNameError } }
    val lastNameFlow = remember { contactInfoForm.map { it.lastName } }
    val lastNameErrorFlow = remember { contactInfoForm.map { it.lastNameError } }
    // The error flows are plain Flows rather than StateFlows, so an initial value of null is
    // supplied. A non-null value is a string resource id, which drives both the isError flag and
    // the message text below.
    val firstNameError = firstNameErrorFlow.collectAsStateWithLifecycle(null).value
    val lastNameError = lastNameErrorFlow.collectAsStateWithLifecycle(null).value
    // Both small fields share one FocusManager. Pressing Next on the first name therefore moves
    // focus to the following focusable field, normally the last name.
    val focusManager = LocalFocusManager.current

    // The value passed in is the current collected firstName, starting at userCard.firstName or an
    // empty string if that is null. Because of this, the field shows whatever the form flow last
    // emitted rather than holding its own text. Input is capped at 50 characters.
    ContactInfoSmallTextField(
        Modifier.semantics { this.testTag = "First Name" },
        {
            formActions.onFirstNameChanged(it)
        },
        firstNameError != null,
        stringResource(R.string.first_name_mandatory),
        focusManager,
        firstNameError?.let { stringResource(it) }.orEmpty(),
        firstNameFlow.collectAsStateWithLifecycle(
            initialValue = userCard.firstName.orEmpty(),
        ).value,
        50,
    )
    // This mirrors the first-name field, using the lastName slices, onLastNameChanged and the same
    // 50-character cap.
    ContactInfoSmallTextField(
        Modifier.semantics { this.testTag = "Last Name" },
        {
            formActions.onLastNameChanged(it)
        },
        lastNameError != null,
        stringResource(R.string.last_name_mandatory),
        focusManager,
        lastNameError?.let { stringResource(it) }.orEmpty(),
        lastNameFlow.collectAsStateWithLifecycle(
            initialValue = userCard.lastName.orEmpty(),
        ).value,
        50,
    )
}

/**
 * The RowScope receiver is what allows weight(1f) here. The caller's modifier goes onto the text
 * field rather than the Box, so test tags land on the input itself.
 */
@Composable
private fun RowScope.ContactInfoSmallTextField(
    modifier: Modifier,
    onValueChanged: (String) -> Unit,
    isError: Boolean,
    label: String,
    focusManager: FocusManager,
    errorMessage: String,
    initialValue: String,
    maxLength: Int = Int.MAX_VALUE,
) {
    // Every call gives its Box the same weight, so the two fields in ContactInfoFirstLastName
    // split the row width evenly. The 20dp gap between them comes from the row's spacedBy.
    Box(modifier = Modifier.weight(1f)) {
        RentOutlinedTextField(
            modifier = modifier.fillMaxWidth(),
            options = RentTextFieldOptions(
                label = label,
                errorMessage = errorMessage,
                maxLength = maxLength,
                showErrorWhileFocused = true,
            ),
            onValueChanged = onValueChanged,
            value = initialValue,
            isError = isError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            ),
            singleLine = true,
        )
    }
}

/**
 * In standard date pattern letters this gives the full weekday name, the abbreviated month and the
 * day of month without zero padding.
 */
private const val SUMMARY_DATES_FORMAT = "EEEE, MMM d"
