/*
 * Compose pieces for a contact-property screen: a top bar, a send-button panel, a read-only
 * summary card of the renter's details, and an editable form with name, email, phone, message and
 * move-in date fields. Data comes in as a ContactPropertyForm snapshot and goes out through the
 * lambdas of ContactPropertyActions or plain callbacks, so an edit shows on screen only after the
 * caller updates the form and recomposes. Each field's error comes from a nullable string-resource
 * id on the form: a non-null id marks the field in error and is resolved to its message, while
 * null gives no error and an empty message. The semantics test tags let UI tests find each
 * element.
 */
package com.elvotec.leads.email.ui

import android.telephony.PhoneNumberUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBarWithTitle
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.ButtonPanelWithAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentDateFieldOptions
import com.elvotec.base.foundation.composable.widgets.RentFormDateField
import com.elvotec.base.foundation.composable.widgets.RentFormTextField
import com.elvotec.base.foundation.composable.widgets.RentOutlinedTextField
import com.elvotec.base.foundation.composable.widgets.RentPhoneTextField
import com.elvotec.base.foundation.composable.widgets.RentTextFieldOptions
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.composable.widgets.TrailingCancelButton
import com.elvotec.base.foundation.extensions.futureDatesOnly
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Shared top bar: two-level title when a subtitle is present, otherwise a single title. */
@Composable
internal fun ContactPropertyTopBar(
    title: String,
    subtitle: String?,
    onCancel: () -> Unit,
    leading: (@Composable () -> Unit)? = null,
) {
    // isNullOrBlank sends null, "" and whitespace-only subtitles to the single-title bar, so a
    // blank subtitle never produces an empty second line.
    if (!subtitle.isNullOrBlank()) {
        // Only this two-level variant receives page title and subtitle test tags; the single-title
        // bar below gets none.
        RentAppBarWithTwoLevelTitle(
            title = title,
            subtitle = subtitle,
            pageTitleTestTag = "send_email_page_title",
            pageSubtitleTestTag = "send_email_page_subtitle",
            leading = leading,
            trailing = { TrailingCancelButton(onCancel) },
        )
    } else {
        // Both branches pass the same leading slot and cancel button, so only the title layout
        // differs between them.
        RentAppBarWithTitle(
            title = title,
            leading = leading,
            trailing = { TrailingCancelButton(onCancel) },
        )
    }
}

/**
 * Renders the send button. onSubmit is a suspend lambda handed unchanged to
 * ButtonPanelWithAsyncButton, and its default is a no-op, so an enabled button with no handler
 * does nothing when pressed.
 */
@Composable
internal fun ContactPropertyBottomBar(
    enabled: Boolean,
    onSubmit: suspend () -> Unit = {},
) {
    ButtonPanelWithAsyncButton(
        onClick = onSubmit,
        enabled = enabled,
    ) {
        Text(text = stringResource(R.string.send))
    }
}

@Composable
internal fun CollapsedForm(
    userInfo: ContactPropertyForm,
    contactPropertyActions: ContactPropertyActions,
) {
    // The 1 dp outline border and zero elevation below make the card draw flat, separated from the
    // page only by its border.
    val stroke =
        BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outline,
        )
    val shape = RoundedCornerShape(4.dp)
    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    val elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = stroke,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Plain concatenation with a space: a blank last name leaves a trailing space, e.g.
            // "Ann ", and two blank names give a single space.
            val fullName = "${userInfo.firstName} ${userInfo.lastName}"
            Text(
                text = fullName,
                modifier =
                    Modifier
                        .padding(bottom = 10.dp)
                        .semantics {
                            testTag = "renter_card_full_name"
                        },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentSubheader3,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
            )
            Text(
                text = userInfo.email,
                modifier =
                    Modifier.semantics {
                        testTag = "renter_card_email"
                    },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3,
                lineHeight = 20.sp,
            )
            // The raw phone is passed as both the number and its normalized form, with the US
            // region code, so a ten-digit "5551234567" is shown in US national format as "(555)
            // 123-4567".
            val formattedPhone = PhoneNumberUtils.formatNumber(userInfo.phone, userInfo.phone, Locale.US.country)
            Text(
                text = formattedPhone,
                modifier =
                    Modifier.semantics {
                        testTag = "renter_card_phone_number"
                    },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3,
                lineHeight = 20.sp,
            )
            // DateTimeFormatter.ofPattern without a locale uses the device's default locale for
            // the month abbreviation, e.g. the fifth of March becomes "Mar 5," plus the year. It
            // is the same pattern MoveInDateTextField uses, so the card and the date field show
            // dates alike.
            val moveInText =
                stringResource(
                    id = R.string.move_in_on_date,
                    userInfo.moveInDate.format(DateTimeFormatter.ofPattern("MMM d, yyyy")),
                )
            Text(
                text = moveInText,
                modifier =
                    Modifier.semantics {
                        testTag = "renter_card_move_in_date"
                    },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3,
                lineHeight = 20.sp,
            )
            // The Edit link is the card's only interactive element; it calls onFormEdit and leaves
            // it to the caller to switch to the editable form.
            RentTextLink(
                text = stringResource(R.string.edit),
                modifier =
                    Modifier
                        .padding(top = 10.dp)
                        .semantics {
                            testTag = "renter_card_edit_btn"
                        },
                onClick = contactPropertyActions.onFormEdit,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Emits its fields with no container of its own, so the caller's layout arranges them. Each field
 * reports raw input through the matching ContactPropertyActions lambda and shows an error only
 * when the form carries an error id for it. isErrorStatesShared reaches every field except the
 * move-in date.
 */
@Composable
internal fun ExpandedForm(
    form: ContactPropertyForm,
    isErrorStatesShared: Boolean = false,
    contactPropertyActions: ContactPropertyActions,
) {
    ContactInfoFirstLastName(
        form = form,
        isErrorStatesShared = isErrorStatesShared,
        onFirstNameChanged = contactPropertyActions.onUpdateFirstName,
        onLastNameChanged = contactPropertyActions.onUpdateLastName,
    )

    // KeyboardType.Email only changes the on-screen keyboard; email validity is judged wherever
    // emailError is set.
    RentFormTextField(
        value = form.email,
        modifier =
            Modifier.semantics {
                testTag = "Email"
            },
        onValueChanged = contactPropertyActions.onUpdateEmail,
        isError = form.emailError != null,
        options =
            RentTextFieldOptions(
                label = stringResource(R.string.email_mandatory),
                errorMessage = form.emailError?.let { stringResource(it) } ?: "",
                keyboardType = KeyboardType.Email,
                sharedErrorState = isErrorStatesShared,
            ),
    )

    // Unlike the other fields, the phone field takes form.phone as initialValue rather than value.
    RentPhoneTextField(
        modifier =
            Modifier.semantics {
                testTag = "Phone"
            },
        initialValue = form.phone,
        onValueChanged = contactPropertyActions.onUpdatePhone,
        isError = form.phoneError != null,
        options =
            RentTextFieldOptions(
                label = stringResource(R.string.phone_mandatory),
                errorMessage = form.phoneError?.let { stringResource(it) } ?: "",
                sharedErrorState = isErrorStatesShared,
            ),
    )

    // The date field gets no error state; futureDatesOnly is passed as the set of selectable
    // dates.
    MoveInDateTextField(
        date = form.moveInDate,
        onMoveInDateChanged = contactPropertyActions.onUpdateMoveInDate,
    )
}

/**
 * Lays out first and last name side by side as two equal-width fields, each capped at 50
 * characters, sharing one FocusManager so the keyboard's Next action moves from first name to last
 * name and onward.
 */
@Composable
private fun ContactInfoFirstLastName(
    form: ContactPropertyForm,
    isErrorStatesShared: Boolean = false,
    onFirstNameChanged: (String) -> Unit,
    onLastNameChanged: (String) -> Unit,
) {
    // Read once here and passed down, so both fields move focus through the same manager.
    val focusManager = LocalFocusManager.current

    // Top alignment keeps the two fields' tops level when only one shows an error message below it
    // and grows taller.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ContactInfoSmallTextField(
            modifier =
                Modifier
                    .semantics {
                        testTag = "First Name"
                    },
            value = form.firstName,
            onValueChanged = onFirstNameChanged,
            isError = form.firstNameError != null,
            isErrorStateShared = isErrorStatesShared,
            label = stringResource(R.string.first_name_mandatory),
            focusManager = focusManager,
            errorMessage = form.firstNameError?.let { stringResource(id = it) } ?: "",
            maxLength = 50,
        )

        ContactInfoSmallTextField(
            modifier =
                Modifier
                    .semantics {
                        testTag = "Last Name"
                    },
            value = form.lastName,
            onValueChanged = onLastNameChanged,
            isError = form.lastNameError != null,
            isErrorStateShared = isErrorStatesShared,
            label = stringResource(R.string.last_name_mandatory),
            focusManager = focusManager,
            errorMessage = form.lastNameError?.let { stringResource(id = it) } ?: "",
            maxLength = 50,
        )
    }
}

/**
 * The RowScope receiver is needed for weight. The Box takes weight(1f), so two such siblings split
 * the row's width equally, as in ContactInfoFirstLastName. A maxLength of Int.MAX_VALUE sets no
 * practical cap.
 */
@Composable
internal fun RowScope.ContactInfoSmallTextField(
    value: String,
    onValueChanged: (String) -> Unit,
    isError: Boolean,
    isErrorStateShared: Boolean = false,
    label: String,
    focusManager: FocusManager,
    errorMessage: String,
    modifier: Modifier = Modifier,
    maxLength: Int = Int.MAX_VALUE,
) {
    // The caller's modifier, including its test tag, goes on the text field itself; fillMaxWidth
    // makes the field fill its weighted Box rather than the whole row.
    val fieldModifier = modifier.fillMaxWidth()
    Box(
        modifier =
            Modifier
                .weight(1f),
    ) {
        // The field is single-line with an IME Next action, so pressing Next moves focus instead
        // of inserting a newline.
        RentOutlinedTextField(
            value = value,
            onValueChanged = onValueChanged,
            modifier = fieldModifier,
            isError = isError,
            options =
                RentTextFieldOptions(
                    label = label,
                    errorMessage = errorMessage,
                    sharedErrorState = isErrorStateShared,
                    maxLength = maxLength,
                ),
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            keyboardActions =
                KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) },
                ),
            singleLine = true,
        )
    }
}

/**
 * Multi-line message field whose visible height stays between minLines and maxLines. A single
 * nullable errorId drives both the error flag and the resolved message, so the two cannot
 * disagree.
 */
@Composable
internal fun ContactFormMessage(
    message: String,
    minLines: Int,
    maxLines: Int,
    maxLength: Int,
    isErrorStateShared: Boolean = false,
    onMessageChanged: (String) -> Unit,
    errorId: Int? = null,
) {
    RentFormTextField(
        value = message,
        onValueChanged = onMessageChanged,
        isError = errorId != null,
        options =
            RentTextFieldOptions(
                label = stringResource(R.string.message),
                keyboardType = KeyboardType.Text,
                sharedErrorState = isErrorStateShared,
                errorMessage = errorId?.let { stringResource(it) } ?: "",
                maxLength = maxLength,
            ),
        singleLine = false,
        minLines = minLines,
        maxLines = maxLines,
    )
}

/**
 * Date picker field that shows its value with the same "MMM d, yyyy" pattern as CollapsedForm,
 * labels itself with move_in_on and restricts choices through futureDatesOnly. Each picked date
 * goes straight to onMoveInDateChanged.
 */
@Composable
internal fun MoveInDateTextField(
    date: LocalDate,
    onMoveInDateChanged: (LocalDate) -> Unit,
) {
    RentFormDateField(
        onValueChanged = onMoveInDateChanged,
        options =
            RentDateFieldOptions(
                leadingLabel = R.string.move_in_on,
                date = date,
                dateFormat = "MMM d, yyyy",
                selectableDates = futureDatesOnly,
            ),
    )
}
