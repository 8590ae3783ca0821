/*
 * Provides the form inputs for the app's Compose UI: a date field that opens a Material3 date
 * picker dialog, an outlined text field that filters each edit and holds back errors until it
 * first loses focus, a masked phone field, a password field with a show/hide toggle, and
 * expandable text. The Flow wrappers collect a value flow and an error-resource flow and build
 * RentTextFieldOptions. They pass these through RentFormTextField or RentPhoneTextField, which set
 * keyboard options, down to RentOutlinedTextField. Each text field is controlled: it shows only
 * the value passed in, so edits appear only once the caller feeds them back.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.extensions.asLocalDateTime
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.extensions.toEpochMilli
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.onDisabled
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentLegal
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.AppTheme
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Shows a calendar icon and "label date" in a 50dp bordered row. Tapping it opens RentDatePicker,
 * and only a confirmed pick changes the shown date and reaches onValueChanged.
 */
@Composable
fun RentFormDateField(
    modifier: Modifier = Modifier,
    onValueChanged: (LocalDate) -> Unit,
    options: RentDateFieldOptions,
) {
    // The picker works in epoch milliseconds, so the date is converted once, at the start of its
    // day, and that value seeds both the shown date and the picker selection.
    val initialDateMillis = options.date.atStartOfDay().toEpochMilli()
    // Holds the last confirmed date apart from the picker's live selection, so a cancelled pick
    // can be rolled back. remember has no key, so a later change to options.date does not replace
    // it.
    val localDate = remember { mutableStateOf(initialDateMillis.asLocalDateTime()) }
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDateMillis,
        selectableDates = options.selectableDates,
    )
    val openDialog = rememberSaveable { mutableStateOf(false) }

    // The confirmed date is stored before the callback runs, so the callback receives the new
    // value. If the picker has no selection, the initial date is kept.
    val onOK = {
        localDate.value = (datePickerState.selectedDateMillis ?: initialDateMillis).asLocalDateTime()
        openDialog.value = false
        onValueChanged(localDate.value.toLocalDate())
    }
    // Resets the picker to the last confirmed date, so reopening after Cancel or an outside tap
    // shows that date, not the abandoned pick. onValueChanged is not called.
    val onCancel = {
        datePickerState.selectedDateMillis = localDate.value.toEpochMilli()
        openDialog.value = false
    }

    // Border and clip share the 4dp shape, so the surface background stays inside the rounded
    // corners. The whole row is the click target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outline,
                shape = RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.surface)
            .height(50.dp)
            .clickable { openDialog.value = true },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_calendar),
            contentDescription = stringResource(R.string.na),
            modifier = Modifier
                .padding(start = 16.dp)
                .size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The width flags only pad values shorter than one or two characters, so the label and the
        // formatted date come out joined by one space.
        Text(
            String.format(
                "%1s %2s",
                stringResource(id = options.leadingLabel),
                localDate.value.format(options.dateFormat),
            ),
            modifier = Modifier
                .padding(end = 16.dp)
                .semantics {
                    testTag = "Date Picker"
                },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.rentBody2,
            lineHeight = 24.sp,
        )
    }

    RentDatePicker(
        showDialog = openDialog.value,
        datePickerState = datePickerState,
        onConfirm = onOK,
        onCancel = onCancel,
    )
}

/**
 * A custom wrapper for Material3's DatePicker composable.
 */
@Composable
fun RentDatePicker(
    showDialog: Boolean,
    datePickerState: DatePickerState,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Nothing is composed while showDialog is false. The caller owns the open state and must clear
    // it in both callbacks.
    if (showDialog) {
        // An outside tap or back press goes through onDismissRequest, which is the same onCancel
        // as the Cancel text, so both paths roll back alike.
        DatePickerDialog(
            onDismissRequest = onCancel,
            confirmButton = {
                Text(
                    stringResource(R.string.ok_camel),
                    Modifier
                        .padding(end = 16.dp, bottom = 12.dp)
                        .noRippleClickable(onConfirm),
                    style = MaterialTheme.typography.rentSubheader2,
                    color = MaterialTheme.colorScheme.secondary,
                    lineHeight = 24.sp,
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 12.dp)
                        .noRippleClickable(onCancel),
                    style = MaterialTheme.typography.rentSubheader2,
                    color = MaterialTheme.colorScheme.secondary,
                    lineHeight = 24.sp,
                )
            },
            shape = RoundedCornerShape(4.dp),
            colors = dateFieldColors(),
            content = {
                DatePicker(
                    state = datePickerState,
                    colors = dateFieldColors(),
                    showModeToggle = false,
                )
            },
        )
    }
}

/**
 * One palette serves both the dialog container and the picker inside it. Disabled days and today's
 * date are drawn at 38% alpha.
 */
@Composable
private fun dateFieldColors() = DatePickerDefaults.colors(
    containerColor = MaterialTheme.colorScheme.surface,
    titleContentColor = MaterialTheme.colorScheme.onSurface,
    headlineContentColor = MaterialTheme.colorScheme.onSurface,
    weekdayContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    subheadContentColor = Color.Red,
    yearContentColor = MaterialTheme.colorScheme.onSurface,
    currentYearContentColor = MaterialTheme.colorScheme.secondary,
    selectedYearContentColor = MaterialTheme.colorScheme.surfaceContainerHigh,
    selectedYearContainerColor = MaterialTheme.colorScheme.secondary,
    dayContentColor = MaterialTheme.colorScheme.onSurface,
    disabledDayContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    selectedDayContentColor = MaterialTheme.colorScheme.surfaceContainerHigh,
    disabledSelectedDayContentColor = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.38f),
    selectedDayContainerColor = MaterialTheme.colorScheme.secondary,
    disabledSelectedDayContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.38f),
    todayContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    todayDateBorderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
)

/**
 * Builds the field on BasicTextField with the outlined decoration, so label, colors and error
 * display are set here. Each edit passes through filterTextInput before onValueChanged.
 */
@Composable
fun RentOutlinedTextField(
    value: String,
    onValueChanged: (newValue: String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    options: RentTextFieldOptions,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    maxLines: Int? = Int.MAX_VALUE,
    minLines: Int? = 1,
) {
    // Updates only on FirstFocusChange: When the current TextField loses focus for the first time
    var isFocused by remember { mutableStateOf(false) }
    // Turns true on the first focus loss and is never reset while this composition lives, which
    // lets errors appear once the user has left the field.
    var hasLostFocus by remember { mutableStateOf(false) }
    // The text field, decoration box and container all use this one source, so they see the same
    // focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val showError = remember(
        isError,
        hasLostFocus,
        options.showErrorWhileFocused,
        options.sharedErrorState,
    ) {
        // Example: with isError true and both options false, nothing shows while the user first
        // types. After the first blur the error shows from then on, even when the field is focused
        // again. Either option skips the wait.
        isError && (hasLostFocus || options.showErrorWhileFocused || options.sharedErrorState)
    }

    val colors = rentOutlinedTextFieldColors
    // Priority runs disabled, then error, then focused, then unfocused, so a disabled field never
    // takes the error label color.
    val labelColor = when {
        !enabled -> colors.disabledLabelColor
        showError -> colors.errorLabelColor
        isFocused -> colors.focusedLabelColor
        else -> colors.unfocusedLabelColor
    }

    // The larger style is used while the field is empty and unfocused. The active style below is
    // the smaller raised label.
    val inactiveLabelStyle = MaterialTheme.typography.rentBody2
        .merge(TextStyle(color = labelColor, lineHeight = 24.sp))
    val activeLabelStyle = MaterialTheme.typography.rentSubheader4
        .merge(TextStyle(color = labelColor, lineHeight = 18.sp))

    val textColor = when {
        !enabled -> colors.disabledTextColor
        showError -> colors.errorTextColor
        isFocused -> colors.focusedTextColor
        else -> colors.unfocusedTextColor
    }

    // The color set below makes errorTextColor equal to the normal text color, so an error shows
    // through label, border, cursor and message, not the text itself.
    val mergedTextStyle = MaterialTheme.typography.rentBody2
        .merge(TextStyle(color = textColor, lineHeight = 24.sp))

    Column {
        // maxLines is 1 for a single-line field. Otherwise null becomes 4, so RentFormTextField's
        // null default gives one to four lines.
        BasicTextField(
            value = value,
            onValueChange = { newValue ->
                val filteredValue = filterTextInput(newValue, options)
                onValueChanged(filteredValue)
            },
            modifier = modifier
                .semantics(false) { testTag = options.label }
                .widthIn(max = 400.dp)
                .defaultMinSize(
                    minWidth = OutlinedTextFieldDefaults.MinWidth,
                    minHeight = 50.dp,
                )
                .onFocusChanged {
                    // isFocused still holds the previous state here, so a previous value of true
                    // means focus is being lost. Only the first such loss passes this check.
                    if (!hasLostFocus && isFocused) {
                        hasLostFocus = true
                        // Re-sends the current, unfiltered value on the first blur, so the caller
                        // can validate even if nothing was typed.
                        onValueChanged(value)
                    }
                    isFocused = it.hasFocus
                },
            textStyle = mergedTextStyle,
            enabled = enabled,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else maxLines ?: 4,
            minLines = if (singleLine || minLines == null) 1 else minLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(if (showError) colors.errorCursorColor else colors.cursorColor),
            decorationBox = { innerTextField ->
                OutlinedTextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    isError = showError,
                    trailingIcon = trailingIcon,
                    label = {
                        val labelText = when {
                            // A focused or non-empty field shows the label. An empty, unfocused
                            // field shows the placeholder if one is set, otherwise the label.
                            isFocused || value.isNotEmpty() -> options.label
                            else -> options.placeholder ?: options.label
                        }
                        val labelStyle = if (isFocused || value.isNotEmpty()) {
                            activeLabelStyle
                        } else {
                            inactiveLabelStyle
                        }
                        Text(text = labelText, style = labelStyle)
                    },
                    colors = colors,
                    container = {
                        OutlinedTextFieldDefaults.Container(
                            enabled = enabled,
                            isError = showError,
                            interactionSource = interactionSource,
                            colors = colors,
                            shape = OutlinedTextFieldDefaults.shape,
                            focusedBorderThickness = 1.dp,
                            unfocusedBorderThickness = 1.dp,
                        )
                    },
                    contentPadding = OutlinedTextFieldDefaults.contentPadding(
                        top = 12.dp,
                        bottom = 12.dp,
                    ),
                )
            },
        )
        // A blank message or a hidden error removes the message row. A shown error with a blank
        // message still colors the field.
        val errorMessage = options.errorMessage?.takeIf { it.isNotBlank() && showError }
        errorMessage?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = options.errorLeadingPadding),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.rentLegal,
            )
        }
    }
}

/**
 * The getter is composable, so the colors are read from the current theme on each access.
 */
private val rentOutlinedTextFieldColors
    @Composable get() = OutlinedTextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.colorScheme.onSurface,
        unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
        disabledTextColor = MaterialTheme.colorScheme.onDisabled,
        errorTextColor = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor = MaterialTheme.colorScheme.surface,
        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
        disabledContainerColor = MaterialTheme.colorScheme.surface,
        errorContainerColor = MaterialTheme.colorScheme.surface,
        focusedBorderColor = MaterialTheme.colorScheme.onSurface,
        unfocusedBorderColor = MaterialTheme.colorScheme.outline,
        errorBorderColor = MaterialTheme.colorScheme.error,
        focusedLabelColor = MaterialTheme.colorScheme.onSurface,
        unfocusedLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
        errorLabelColor = MaterialTheme.colorScheme.error,
    )

/**
 * Trimming removes only leading and trailing whitespace. Example: "  12 a3 " with allowSpaces
 * false, onlyNumbers true and maxLength 2 trims to "12 a3", keeps the digits "123" and is cut to
 * "12". take throws if maxLength is negative.
 */
private fun filterTextInput(
    value: String,
    options: RentTextFieldOptions,
): String {
    return buildString {
        val trimmedValue = if (!options.allowSpaces) value.trim() else value
        if (options.onlyNumbers) {
            trimmedValue.filterTo(this) { it.isDigit() }
        } else {
            append(trimmedValue)
        }
    }.take(options.maxLength)
}

/**
 * Stores at most 10 raw digits and only draws them as "(###) ###-####". onValueChanged only ever
 * receives digits, with no separators.
 */
@Composable
fun RentPhoneTextField(
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit,
    isError: Boolean = false,
    options: RentTextFieldOptions,
    initialValue: String = "",
) {
    val focusManager = LocalFocusManager.current
    val phoneFieldModifier = modifier.fillMaxWidth()
    // Replaces the caller's options so each edit is trimmed, reduced to digits and capped at 10
    // before reaching the callback below.
    val modifiedOptions = options.copy(
        allowSpaces = false,
        onlyNumbers = true,
        maxLength = 10,
    )

    // Shows the digits inside the mask; '#' marks a digit slot, any other mask char is inserted as is
    class PhoneMarkVisualTransformation(private val mask: String) :
        VisualTransformation {
        // For the mask used here this is [0, 4, 5, 9], the positions of "(", ")", " " and "-".
        private val specialSymbolsIndices = mask.indices.filter { mask[it] != '#' }

        // Separators are written only just before the next digit, so partial input has no trailing
        // separator. Example: "555" gives "(555", "5551234567" gives "(555) 123-4567", and empty
        // input gives "".
        override fun filter(text: AnnotatedString): TransformedText {
            var out = ""
            var maskIndex = 0

            // Once maskIndex passes the end of the mask no separators remain, so any extra
            // characters are appended unchanged.
            text.forEach { char ->
                while (specialSymbolsIndices.contains(maskIndex)) {
                    out += mask[maskIndex]
                    maskIndex++
                }
                out += char
                maskIndex++
            }

            return TransformedText(AnnotatedString(out), offsetTranslator())
        }

        private fun offsetTranslator() = object : OffsetMapping {
            // Maps a cursor after n digits to one past the mask prefix that stops at the n-th '#'.
            // Example: n = 3 gives the prefix "(##", length 3, so 4, just after "(555". n = 4
            // gives "(###) " and 7, just after "(555) 1". Negative offsets are taken as positive.
            override fun originalToTransformed(offset: Int): Int {
                val offsetValue = abs(offset)
                if (offsetValue == 0) return 0
                var offsetCounter = 0
                val formatted = mask.takeWhile {
                    if (it == '#') offsetCounter++
                    offsetCounter < offsetValue
                }
                return formatted.length + 1
            }

            // Counts the digit slots among the first offset mask characters. Example: offset 7
            // covers "(###) #", which has 4 slots, so it maps to 4.
            override fun transformedToOriginal(offset: Int): Int {
                val offsetValue = abs(offset)
                return mask.take(offsetValue).count { it == '#' }
            }
        }
    }

    // The mask has 10 '#' slots, matching the 10-digit cap above.
    val visualTransformation = PhoneMarkVisualTransformation("(###) ###-####")
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = if (options.isLastInForm) ImeAction.Done else ImeAction.Next,
    )
    val keyboardAction = if (options.isLastInForm) {
        KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) },
        )
    } else {
        KeyboardActions()
    }

    // The value is initialValue on each recomposition, so typed digits appear only if the caller
    // passes them back.
    RentOutlinedTextField(
        modifier = phoneFieldModifier,
        value = initialValue,
        onValueChanged = { newValue ->
            if (newValue.length <= 10) {
                // Typed edits arrive here already cut to at most 10 digits. The value re-sent on
                // the first blur is unfiltered, so it is forwarded only if it has at most 10
                // characters, and its non-digits are removed.
                onValueChanged(newValue.filter { it.isDigit() })
            }
        },
        options = modifiedOptions,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardAction,
        singleLine = true,
    )
}

/**
 * Shows the number from phoneFlow and the error from phoneErrorFlow. Edits go only to
 * onPhoneChanged, which needs to update phoneFlow for them to show.
 */
@Composable
fun FlowPhoneTextField(
    modifier: Modifier = Modifier,
    label: String,
    phone: String?,
    onPhoneChanged: (String) -> Unit,
    phoneFlow: Flow<String>,
    phoneErrorFlow: Flow<Int?>,
    isLastInForm: Boolean = false,
    showErrorWhileFocused: Boolean = false,
) {
    // Collection pauses while the lifecycle is below STARTED. Until the flow emits, the error is
    // null, meaning no error.
    val error by phoneErrorFlow.collectAsStateWithLifecycle(initialValue = null)
    val model by phoneFlow.collectAsStateWithLifecycle(initialValue = phone.orEmpty())
    // A non-null value is a string resource id. No error resolves to "", which the field treats as
    // having no message.
    val resolvedError = error?.let { stringResource(id = it) }.orEmpty()

    val phoneFieldOptions = RentTextFieldOptions(
        label = label,
        errorMessage = resolvedError,
        isLastInForm = isLastInForm,
        showErrorWhileFocused = showErrorWhileFocused,
    )

    // isError follows the id, not the text, so an id whose string is blank colors the field
    // without a message.
    RentPhoneTextField(
        modifier = modifier,
        options = phoneFieldOptions,
        isError = error != null,
        onValueChanged = onPhoneChanged,
        initialValue = model,
    )
}

/**
 * Masking is visual only: onPasswordChanged receives the real characters, and the icon button
 * switches between masked and plain drawing.
 */
@Composable
fun FlowPasswordTextField(
    modifier: Modifier = Modifier,
    label: String,
    password: String?,
    onPasswordChanged: (password: String) -> Unit,
    passwordFlow: Flow<String>,
    passwordErrorFlow: Flow<Int?>? = null,
    isLastInForm: Boolean = false,
    showErrorWhileFocused: Boolean = false,
    showPasswordVisibilityIcon: Boolean = true,
) {
    // Starts hidden, and the choice survives activity recreation.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }

    // Without an error flow, error stays null and the field never shows an error.
    val error = passwordErrorFlow?.collectAsStateWithLifecycle(null)?.value
    val passwordFieldOptions = RentTextFieldOptions(
        label = label,
        errorMessage = error?.let { stringResource(id = it) }.orEmpty(),
        keyboardType = KeyboardType.Password,
        isLastInForm = isLastInForm,
        showErrorWhileFocused = showErrorWhileFocused,
    )
    val visualTransformation = if (isPasswordVisible)
        VisualTransformation.None
    else
        PasswordVisualTransformation()
    // The local name hides the parameter, but the right-hand side still reads the parameter flow.
    // password seeds the value until the flow emits.
    val passwordFlow by passwordFlow.collectAsStateWithLifecycle(
        initialValue = password.orEmpty()
    )

    RentFormTextField(
        modifier = modifier,
        value = passwordFlow,
        onValueChanged = onPasswordChanged,
        options = passwordFieldOptions,
        isError = error != null,
        visualTransformation = visualTransformation,
        trailingIcon = {
            if (showPasswordVisibilityIcon) {
                // The open eye, labelled for hiding, shows while the text is visible. The crossed
                // eye, labelled for showing, shows while it is masked.
                IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                    Icon(
                        if (isPasswordVisible) Icons.Filled.Visibility
                        else Icons.Filled.VisibilityOff,
                        contentDescription = stringResource(
                            if (isPasswordVisible) R.string.hide_password
                            else R.string.show_password
                        ),
                        tint = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
        },
    )
}

/**
 * Fills the width, maps options.keyboardType and isLastInForm to keyboard settings, and passes
 * everything else to RentOutlinedTextField.
 */
@Composable
fun RentFormTextField(
    value: String,
    modifier: Modifier = Modifier,
    onValueChanged: (value: String) -> Unit,
    isError: Boolean = false,
    options: RentTextFieldOptions,
    singleLine: Boolean = true,
    minLines: Int? = null,
    maxLines: Int? = null,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current

    // Appends fillMaxWidth to the caller's modifier under the same name.
    val modifier = modifier.fillMaxWidth()
    val keyboardOptions = KeyboardOptions(
        keyboardType = options.keyboardType,
        imeAction = if (options.isLastInForm) ImeAction.Done else ImeAction.Next,
    )
    val keyboardActions = if (options.isLastInForm) {
        KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) },
        )
    } else {
        KeyboardActions()
    }

    RentOutlinedTextField(
        modifier = modifier,
        enabled = enabled,
        value = value,
        onValueChanged = onValueChanged,
        options = options,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
    )
}

/**
 * Builds options from its parameters and renders a RentFormTextField. New text appears only once
 * onValueChanged updates valueFlow. The default maxLength of Int.MAX_VALUE means no length cap.
 */
@Composable
fun FlowFormTextField(
    modifier: Modifier = Modifier,
    label: String,
    initialValue: String?,
    onValueChanged: (value: String) -> Unit,
    valueFlow: Flow<String>,
    errorFlow: Flow<Int?>,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
    showErrorWhileFocused: Boolean = false,
    isLastInForm: Boolean = false,
    singleLine: Boolean = true,
    minLines: Int? = null,
    maxLines: Int? = null,
    allowSpaces: Boolean = true,
    enabled: Boolean = true,
) {
    val error by errorFlow.collectAsStateWithLifecycle(null)
    val value by valueFlow.collectAsStateWithLifecycle(initialValue.orEmpty())
    val resolvedError = error?.let { stringResource(id = it) }.orEmpty()

    val options = RentTextFieldOptions(
        label = label,
        errorMessage = resolvedError,
        keyboardType = keyboardType,
        maxLength = maxLength,
        isLastInForm = isLastInForm,
        showErrorWhileFocused = showErrorWhileFocused,
        allowSpaces = allowSpaces,
    )

    RentFormTextField(
        modifier = modifier,
        value = value,
        onValueChanged = onValueChanged,
        options = options,
        isError = error != null,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        enabled = enabled,
    )
}

/**
 * Same as regular [Text] but shows a link to expand or collapse it
 * once the text exceeds [collapsedMaxLines] lines
 *
 * @param collapsedMaxLines number of lines the text shows when not expanded
 * @param textColor color of the text
 * @param linkModifier allows clicking only on the link instead of the whole string
 */
@Composable
fun RentExpandableText(
    text: String,
    textColor: Color,
    collapsedMaxLines: Int,
    modifier: Modifier = Modifier,
    linkModifier: Modifier = Modifier,
    collapsedTextRes: Int = R.string.continue_reading,
    expandedTextRes: Int = R.string.read_less,
    expandTextColor: Color,
    textStyle: TextStyle,
    expandTextStyle: TextStyle,
    showChevron: Boolean = true,
) {
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Set true the first time a layout overflows and never reset here, so the link stays once the
    // text has been seen cut off.
    val showLink = rememberSaveable { mutableStateOf(false) }
    // Example: with collapsedMaxLines 3 and five lines of text, the collapsed layout overflows and
    // the link appears. Expanding lifts the limit to Int.MAX_VALUE.
    val maxLines = if (isExpanded.value) Int.MAX_VALUE else collapsedMaxLines

    Text(
        text = text,
        modifier = modifier.animateContentSize(),
        color = textColor,
        style = textStyle,
        lineHeight = 24.sp,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = {
            if (it.hasVisualOverflow) showLink.value = true
        },
    )

    // isExpanded keeps the link visible after expanding, when the full text no longer overflows
    // and so cannot set showLink.
    if (showLink.value || isExpanded.value) {
        RentExpandText(
            collapsedTextRes = collapsedTextRes,
            expandedTextRes = expandedTextRes,
            expandedState = isExpanded,
            textColor = expandTextColor,
            textStyle = expandTextStyle,
            showChevron = showChevron,
            modifier = linkModifier,
        )
    }
}

/**
 * Flips the shared expandedState, which the caller reads to change what it shows, then calls
 * onExpand or onCollapse for the new state.
 */
@Composable
fun RentExpandText(
    collapsedTextRes: Int,
    expandedTextRes: Int,
    expandedState: MutableState<Boolean>,
    textColor: Color,
    textStyle: TextStyle,
    showChevron: Boolean,
    modifier: Modifier = Modifier,
    onExpand: () -> Unit = {},
    onCollapse: () -> Unit = {},
) {
    // Turns the chevron 180 degrees when expanded, animating between the two angles.
    val rotation = animateFloatAsState(if (expandedState.value) 180f else 0f, label = "")
    val textResId = if (expandedState.value) expandedTextRes else collapsedTextRes

    Row(
        modifier = modifier.clickable {
            // The state is flipped first, so the branch below tests the new state.
            expandedState.value = !expandedState.value
            if (expandedState.value) {
                onExpand()
            } else {
                onCollapse()
            }
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(textResId),
            color = textColor,
            style = textStyle,
        )
        if (showChevron) {
            // size comes before padding, so the 4dp start padding is taken from inside the 14dp
            // box.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_down),
                contentDescription = stringResource(R.string.expandable_dropdown_arrow),
                modifier = Modifier
                    .size(14.dp)
                    .padding(start = 4.dp)
                    .rotate(rotation.value),
                tint = textColor,
            )
        }
    }
}

@Composable
private fun RentFormDateFieldPreview() = PreviewAppTheme {
    RentFormDateField(
        options = RentDateFieldOptions(R.string.move_in_on, LocalDate.now(), "MMM d, yyyy"),
        onValueChanged = {},
    )
}

/**
 * Renders an empty field under each theme from DarkModeProvider. With no placeholder set, the
 * label is shown.
 */
@Composable
private fun RentOutlinedTextFieldForPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    RentOutlinedTextField(
        modifier = Modifier.padding(horizontal = 16.dp),
        value = "",
        onValueChanged = {},
        options = RentTextFieldOptions(label = "Label"),
    )
}
