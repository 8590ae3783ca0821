/*
 * Renders the tour-request form: a horizontal day picker, time-slot buttons, contact fields and a
 * legal disclaimer, above a submit button. RequestTourV2Screen collects the caller's StateFlows
 * into Compose state and passes plain values down, while user input goes back up only through the
 * RequestTourV2Actions and LeadsNavBarActions callbacks. The contact fields read their text and
 * errors from per-field flows derived from one form StateFlow. Submission progress arrives as
 * RequestTourV2State, which drives a loading dialog, a success callback, or an error snackbar
 * followed by a reset.
 */
package com.elvotec.leads.requesttourV2.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.Keyboard
import com.elvotec.base.foundation.composable.features.keyboardAsState
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.composable.widgets.ButtonPanelWithAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.composable.widgets.RentTextFieldOptions
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.FlowPhoneTextField
import com.elvotec.base.foundation.composable.widgets.RentOutlinedTextField
import com.elvotec.base.foundation.composable.widgets.noRippleSelectable
import com.elvotec.base.foundation.composable.widgets.noRippleTheme
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.UserCard
import com.elvotec.leads.base.composable.Disclaimer
import com.elvotec.leads.base.composable.MoveInDateTextField
import com.elvotec.leads.base.composable.ToursScaffold
import com.elvotec.leads.base.presentation.RequestATourTimeSlot
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2Actions
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ContactInfoForm
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2State
import com.elvotec.main.legal.LegalUrls

import java.time.LocalDate

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

import timber.log.Timber

/**
 * Collects each StateFlow into Compose state, so the tree recomposes when the presentation layer
 * emits. The submit panel goes in one of two places depending on the keyboard: in the scaffold's
 * bottom bar while the keyboard is closed, or at the end of the scrolling content while it is
 * open.
 */
@Composable
fun RequestTourV2Screen(
    listingName: String,
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourV2ContactInfoForm>,
    availableDays: SnapshotStateList<LocalDate>,
    selectedDay: StateFlow<LocalDate?>,
    availableTimeSlots: SnapshotStateList<RequestATourTimeSlot>,
    selectedTimeSlot: StateFlow<RequestATourTimeSlot?>,
    validForm: StateFlow<Boolean>,
    requestTourState: StateFlow<RequestTourV2State>,
    legalUrls: LegalUrls?,
    navBarNavigation: LeadsNavBarActions,
    requestTourV2Actions: RequestTourV2Actions,
    phoneRequired: Boolean,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Emissions
    // made while the screen is in the background are picked up as the latest value on return.
    val requestTourState by requestTourState.collectAsStateWithLifecycle()
    val keyboardState by keyboardAsState()
    val context = LocalContext.current

    val validForm by validForm.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition. It is handed both to ToursScaffold and
    // to RequestTourV2State, so the error snackbar is posted to the host the scaffold was given.
    val snackbarHostState = remember { SnackbarHostState() }
    val selectedDay by selectedDay.collectAsStateWithLifecycle()
    val selectedTimeSlot by selectedTimeSlot.collectAsStateWithLifecycle()

    // The same requestTourLabel text serves as the scaffold title and as the submit button text in
    // both panel positions.
    ToursScaffold(
        title = requestTourV2Actions.requestTourLabel(context),
        subtitle = listingName,
        onCancel = navBarNavigation.onCancel,
        bottomBarContent = {
            if (keyboardState is Keyboard.Closed) {
                // Composed only while the keyboard is closed. The matching check inside the
                // RequestTourV2 lambda covers the open case, so the two panel positions never
                // depend on the same keyboard state.
                BottomPanel(
                    requestTourV2Actions.requestTourLabel(context),
                    validForm,
                    navBarNavigation.onSubmit
                )
            }
        },
        snackbarHostState = snackbarHostState
    ) {
        // System back is routed to the same onCancel used by the navigation bar's cancel, so both
        // exits leave the flow the same way.
        BackHandler {
            navBarNavigation.onCancel()
        }

        // The trailing lambda becomes bottomPanel, which RequestTourV2 invokes last inside its
        // scrolling column.
        RequestTourV2(
            innerPadding = it,
            availableDays = availableDays,
            date = selectedDay,
            timeSlots = availableTimeSlots,
            userCard = userCard,
            slot = selectedTimeSlot,
            contactInfoForm = contactInfoForm,
            phoneRequired = phoneRequired,
            legalUrls = legalUrls,
            actions = requestTourV2Actions
        ) {
            // This puts the panel in the scrolling content only while the keyboard is open.
            if (keyboardState is Keyboard.Opened) {
                BottomPanel(
                    requestTourV2Actions.requestTourLabel(context),
                    validForm,
                    navBarNavigation.onSubmit
                )
            }
        }

        // Composed inside the scaffold content, so its loading dialog and side effects are active
        // for as long as the screen is shown. The error reset is wired to
        // requestTourV2Actions.onFailure.
        RequestTourV2State(
            requestTourState = requestTourState,
            onSuccess = navBarNavigation.onSuccess,
            snackbarHostState = snackbarHostState,
            resetState = requestTourV2Actions.onFailure,
        )
    }
}

/**
 * Turns the submission state into one-off effects. Each LaunchedEffect is keyed on the state
 * object, so a new Success or Error value runs its effect once. Recomposing with an equal state
 * does not repeat the effect.
 */
@Composable
fun RequestTourV2State(
    requestTourState: RequestTourV2State,
    onSuccess: (LeadForm, List<Listing>) -> Unit,
    snackbarHostState: SnackbarHostState,
    resetState: () -> Unit
) {
    // Dialog visibility follows the state directly. It is shown for RequestingTour and hidden for
    // every other state, including Success and Error.
    RentLoadingDialog(show = requestTourState is RequestTourV2State.RequestingTour)

    // This scope is handed to showRentSnackBar and is tied to this composable's time in
    // composition.
    val coroutine = rememberCoroutineScope()
    // Any state other than Success and Error produces no effect beyond the loading dialog above.
    when (requestTourState) {
        is RequestTourV2State.Success -> LaunchedEffect(requestTourState) {
            // Passes the submitted lead form and the similar listings upward. What happens next is
            // decided by onSuccess.
            onSuccess(
                requestTourState.leadForm,
                requestTourState.similarListings
            )
        }

        is RequestTourV2State.Error -> {
            // Resolved here because stringResource is a composable call and cannot be made inside
            // the LaunchedEffect coroutine.
            val errorMessage = stringResource(R.string.request_tour_default_error)
            LaunchedEffect(requestTourState) {
                showRentSnackBar(
                    true,
                    snackbarHostState,
                    coroutine,
                    errorMessage
                )

                // Logs the error's reason, then calls resetState, which the screen wires to
                // requestTourV2Actions.onFailure.
                Timber.e(requestTourState.error.reason)
                resetState()
            }
        }

        else -> {
            // do nothing
        }
    }
}

/**
 * The click handler is a suspend function run by ButtonPanelWithAsyncButton. The button stays
 * disabled while validForm is false.
 */
@Composable
private fun BottomPanel(
    requestTourButtonText: String,
    validForm: Boolean,
    onSubmit: suspend () -> Unit
) {
    ButtonPanelWithAsyncButton(
        modifier = Modifier.semantics {
            // This tag lets UI tests locate the submit button.
            testTag = "request_tour_button"
        },
        onClick = onSubmit,
        enabled = validForm
    ) {
        RentPrimaryButtonTextBig(text = requestTourButtonText)
    }
}

/**
 * Stacks the form sections top to bottom with 32 dp between them in one vertically scrolling
 * column. Only the scaffold's top and bottom insets are applied, so each section sets its own
 * horizontal padding.
 */
@Composable
private fun RequestTourV2(
    innerPadding: PaddingValues,
    availableDays: SnapshotStateList<LocalDate>,
    date: LocalDate?,
    timeSlots: SnapshotStateList<RequestATourTimeSlot>,
    slot: RequestATourTimeSlot?,
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourV2ContactInfoForm>,
    phoneRequired: Boolean,
    legalUrls: LegalUrls?,
    actions: RequestTourV2Actions,
    bottomPanel: @Composable () -> Unit,
) = Column(
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(32.dp),
    modifier = Modifier
        .padding(
            top = innerPadding.calculateTopPadding(),
            bottom = innerPadding.calculateBottomPadding()
        )
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
) {

    DateSelector(
        availableDays = availableDays,
        selectedDate = date,
        onDateSelect = actions.onSelectDate
    )

    TourTime(
        timeSlots = timeSlots,
        slot = slot,
        onSelectTourTime = actions.onSelectTourTime
    )

    ContactInfoForm(
        userCard = userCard,
        contactInfoForm = contactInfoForm,
        phoneRequired = phoneRequired,
        actions = actions
    )

    // Both URLs become null when legalUrls is null.
    Disclaimer(
        termsOfUseUrl = legalUrls?.termsOfUse,
        privacyPolicyUrl = legalUrls?.privacyPolicy,
        onError = actions.onError
    )

    // Composed last, so when the keyboard is open the submit button sits below the disclaimer and
    // scrolls with the form.
    bottomPanel()
}

/**
 * The heading spans the full width and is centered. The day cards scroll horizontally with 16 dp
 * of padding at each end.
 */
@Composable
private fun DateSelector(
    availableDays: SnapshotStateList<LocalDate>,
    selectedDate: LocalDate?,
    onDateSelect: (LocalDate) -> Unit
) = Column(
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.spacedBy(8.dp),
    modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp)
) {
    Text(
        text = stringResource(R.string.select_a_day),
        style = MaterialTheme.typography.rentH7,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 28.sp
    )

    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxWidth()
    ) {
        // A card is highlighted when its date equals selectedDate. A null selection highlights no
        // card.
        items(availableDays) { date ->
            DateCard(
                date = date,
                selected = date == selectedDate,
                onSelect = onDateSelect
            )
        }
    }
}

@Composable
internal fun DateCard(
    date: LocalDate,
    selected: Boolean,
    onSelect: (LocalDate) -> Unit
) {
    // Replaces the ripple configuration with noRippleTheme for this card's subtree.
    CompositionLocalProvider(LocalRippleConfiguration provides noRippleTheme) {
        // A selected card takes the alternate navigation-bar button color with a 0 dp transparent
        // border. An unselected card uses the surface color with a 1 dp outline-colored border.
        val containerColor =
            when {
                selected -> componentColor.navigationBarAlternateButton
                else -> MaterialTheme.colorScheme.surface
            }
        val borderStroke =
            when {
                selected -> 0.dp
                else -> 1.dp
            }
        val outlineColor =
            when {
                selected -> Color.Transparent
                else -> MaterialTheme.colorScheme.outline
            }

        // The card has a fixed size of 92 by 72 dp, with background and border drawn on the same 4
        // dp rounded shape. Clicking a card that is already selected does nothing, so a day can be
        // switched here but never cleared.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .width(92.dp)
                .height(72.dp)
                .noRippleSelectable(
                    selected = selected,
                    onClick = { if (!selected) onSelect(date) },
                    role = Role.Checkbox
                )
                .background(
                    color = containerColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .border(
                    border = BorderStroke(borderStroke, outlineColor),
                    shape = RoundedCornerShape(4.dp)
                )
                .semantics {
                    testTag = "request_tour_day_slot_btn"
                }
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both text lines switch to the surface color when selected, to contrast with the
                // filled background. The top line formats the date with pattern "E" and the bottom
                // line with "M/d".
                Text(
                    text = date.format("E"),
                    style = MaterialTheme.typography.rentBody3,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (selected) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 20.sp
                )
                Text(
                    text = date.format("M/d"),
                    style = MaterialTheme.typography.rentH7,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (selected) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 28.sp
                )
            }
        }
    }
}

@Composable
private fun TourTime(
    timeSlots: SnapshotStateList<RequestATourTimeSlot>,
    slot: RequestATourTimeSlot?,
    onSelectTourTime: (RequestATourTimeSlot) -> Unit
) {
    // The whole time section, heading included, is left out while the slot list is empty.
    if (timeSlots.isNotEmpty()) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.select_a_time),
                style = MaterialTheme.typography.rentH7,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 28.sp
            )

            TourTimeSelector(timeSlots = timeSlots, slot = slot, onSelectTourTime = onSelectTourTime)
        }
    }
}

/**
 * All slots go in one row with weight 1F each, so they share the width equally. For example, three
 * slots on a 360 dp row with two 8 dp gaps get (360 − 16) / 3 ≈ 114.7 dp each. The row neither
 * wraps nor scrolls.
 */
@Composable
private fun TourTimeSelector(
    timeSlots: List<RequestATourTimeSlot>,
    slot: RequestATourTimeSlot?,
    onSelectTourTime: (RequestATourTimeSlot) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        timeSlots.forEach { timeSlot ->
            val selected = slot == timeSlot
            // onSelectTourTime is called only when the button reports isSelected as false, so
            // tapping the slot already chosen never sends it again.
            RentSelectableButton(
                selected = selected,
                modifier = Modifier
                    .weight(1F)
                    .semantics {
                        testTag = "request_tour_available_time_slot_btn"
                    },
                text = stringResource(id = timeSlot.displayTextRes),
                onSelect = { isSelected ->
                    if (!isSelected)
                        onSelectTourTime(timeSlot)
                }
            )
        }
    }
}

/**
 * Each field reads its value and error from a flow derived from contactInfoForm, and edits go out
 * through the matching actions callback. The derived flows are remembered without keys, so they
 * are built once and keep following the StateFlow passed on first composition.
 */
@Composable
private fun ContactInfoForm(
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourV2ContactInfoForm>,
    phoneRequired: Boolean,
    actions: RequestTourV2Actions
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.update_your_contact_information),
            style = MaterialTheme.typography.rentH7,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 28.sp
        )

        ContactInfoFirstLastName(
            userCard,
            contactInfoForm,
            actions
        )

        //region Email
        val emailFieldValue =
            remember { contactInfoForm.map { it.email } }
        val emailError =
            remember { contactInfoForm.map { it.emailError } }
        // Email starts from the user card's email until the derived value flow supplies the form's
        // value.
        FlowFormTextField(
            modifier = Modifier.semantics {
                testTag = "Email"
            },
            label = stringResource(id = R.string.email_mandatory),
            initialValue = userCard.email,
            onValueChanged = actions.onEmailChanged,
            valueFlow = emailFieldValue,
            errorFlow = emailError,
            keyboardType = KeyboardType.Email,
        )
        //endregion

        //region Phone
        val phoneFieldValue =
            remember { contactInfoForm.map { it.phone } }
        val phoneError =
            remember { contactInfoForm.map { it.phoneError } }
        // phoneRequired changes only the label between required and optional wording. Errors come
        // from phoneErrorFlow.
        FlowPhoneTextField(
            modifier = Modifier
                .semantics {
                    testTag = "Phone"
                },
            label = stringResource(
                id =
                    if (phoneRequired) R.string.phone else R.string.phone_optional
            ),
            phone = userCard.phone,
            onPhoneChanged = actions.onPhoneChanged,
            phoneFlow = phoneFieldValue,
            phoneErrorFlow = phoneError,
        )
        //endregion

        //region Move in date
        val moveInDateFlow =
            remember { contactInfoForm.map { it.moveInDate } }
        // The field starts from the card's move-in date, or null when moveInDateOrNull returns
        // none.
        MoveInDateTextField(
            userCard.moveInDateOrNull(),
            actions.onMoveInDateChanged,
            moveInDateFlow
        )
        //endregion

        //region Message
        val messageFlow = remember { contactInfoForm.map { it.message } }
        val errorMessageFlow = remember { contactInfoForm.map { it.messageError } }
        // Unlike the other fields, the message starts empty instead of from the user card. It
        // spans several lines and is capped at 500 characters.
        FlowFormTextField(
            modifier = Modifier.padding(top = 8.dp),
            label = stringResource(id = R.string.message_optional),
            initialValue = "",
            onValueChanged = actions.onMessageChanged,
            valueFlow = messageFlow,
            errorFlow = errorMessageFlow,
            maxLength = 500,
            singleLine = false
        )
        //endregion
    }
}

/**
 * Puts the first-name and last-name fields side by side. Each field is bound to its own value flow
 * and error flow derived from the form.
 */
@Composable
private fun ContactInfoFirstLastName(
    userCard: UserCard,
    contactInfoForm: StateFlow<RequestTourV2ContactInfoForm>,
    actions: RequestTourV2Actions
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        //region First Name
        val firstNameFlow = remember { contactInfoForm.map { it.firstName } }
        val firstNameError =
            remember { contactInfoForm.map { it.firstNameError } }
        // The initial value of null means no error is shown before the flow's first emission.
        // Non-null values are string resource ids, which are resolved into messages below.
        val firstNameErrorText by firstNameError.collectAsStateWithLifecycle(null)

        //endregion
        //region Last Name
        val lastNameFlow = remember { contactInfoForm.map { it.lastName } }
        val lastNameError =
            remember { contactInfoForm.map { it.lastNameError } }
        val lastNameErrorText by lastNameError.collectAsStateWithLifecycle(null)

        // isErrorFirstName and isErrorLastName hold the collected name text, not errors. Until the
        // flows emit, they fall back to the card's names, and a null name becomes an empty string.
        val isErrorFirstName = firstNameFlow.collectAsStateWithLifecycle(initialValue = userCard.firstName.orEmpty())
        val isErrorLastName = lastNameFlow.collectAsStateWithLifecycle(userCard.lastName.orEmpty())
        // One shared focus manager lets the keyboard's Next action move focus from the first-name
        // field onward.
        val focusManager = LocalFocusManager.current

        // The error message shows when the collected error id is non-null. Both names are capped
        // at 50 characters.
        ContactInfoSmallTextField(
            modifier = Modifier.semantics {
                testTag = "First Name"
            },
            onValueChanged = {
                actions.onFirstNameChanged(it)
            },
            isError = firstNameErrorText != null,
            label = stringResource(R.string.first_name_mandatory),
            focusManager = focusManager,
            errorMessage = firstNameErrorText?.let { stringResource(it) }.orEmpty(),
            initialValue = isErrorFirstName.value,
            maxLength = 50
        )


        ContactInfoSmallTextField(
            modifier = Modifier.semantics {
                testTag = "Last Name"
            },
            onValueChanged = {
                actions.onLastNameChanged(it)
            },
            isError = lastNameErrorText != null,
            label = stringResource(R.string.last_name_mandatory),
            focusManager = focusManager,
            errorMessage = lastNameErrorText?.let { stringResource(it) }.orEmpty(),
            initialValue = isErrorLastName.value,
            maxLength = 50
        )

    }
}

/**
 * Declared on RowScope so that weight(1f) splits the row equally between the two name fields. The
 * caller's modifier, which carries the test tag, goes to the text field rather than to the
 * wrapping Box.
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
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // The value comes from the caller's collected name, so each recomposition shows the form's
        // current text. ImeAction.Next with onNext moves focus to the next focusable field.
        RentOutlinedTextField(
            modifier = modifier.fillMaxWidth(),
            onValueChanged = onValueChanged,
            isError = isError,
            value = initialValue,
            singleLine = true,
            options = RentTextFieldOptions(
                label = label,
                errorMessage = errorMessage,
                maxLength = maxLength,
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Text
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            )
        )
    }
}
