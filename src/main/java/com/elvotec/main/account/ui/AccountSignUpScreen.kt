/*
 * Builds the account sign-up screen from a single form state flow, a validity flow and an
 * action-state flow. SignUpScreen wraps the form in AccountBottomSheetScaffold and enables its
 * action button only while the validity flow holds true. SignUpForm binds five fields to slices of
 * the form flow and reports edits through the matching SignUpActions callbacks. Outside the
 * scaffold content, the action state, success callback, failure message and reset callback go to
 * AccountActionState, which shares the scaffold's snackbar host. The preview shows only the form,
 * with default actions and an empty form.
 */
package com.elvotec.main.account.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.FlowPasswordTextField
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.main.account.presentation.SignUpForm

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Composable
internal fun SignUpScreen(
    signUpActions: SignUpActions,
    signUpForm: StateFlow<SignUpForm>,
    validForm: StateFlow<Boolean>,
    signUpState: StateFlow<AccountActionState>,
    showBackButton: Boolean = false
) {
    // Collection is tied to the lifecycle, and each new emission recomposes the screen, so the
    // button's enabled state follows the latest validity value.
    val isValid = validForm.collectAsStateWithLifecycle().value

    val accountState = signUpState.collectAsStateWithLifecycle().value

    // The host is remembered so it survives recomposition. The scaffold and AccountActionState
    // share this one instance, so messages sent through AccountActionState show in the scaffold's
    // snackbar area.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }

    AccountBottomSheetScaffold(
        onActionButtonClick = signUpActions.onSignUp,
        actionButtonEnable = isValid,
        title = stringResource(id = R.string.create_account),
        screenTestTag = "create_account_page_title",
        buttonTestTag = "create_account_button",
        ctaText = stringResource(id = R.string.create_account),
        onCancel = signUpActions.onCancel,
        snackbarHostState = snackbarHostState,
        showBackButton = showBackButton,
        onBack = signUpActions.onBack
    ) {
        SignUpForm(signUpActions, signUpForm)
    }

    // This call sits after the scaffold rather than inside its content lambda, so it recomposes on
    // every sign-up state emission, independent of the form fields.
    AccountActionState(
        state = accountState,
        onSuccess = signUpActions.onSignedUp,
        snackbarHostState = snackbarHostState,
        errorMessageResource = R.string.signup_failure_message,
        resetShowError = signUpActions.resetState
    )
}

@Composable
fun SignUpForm(
    signUpActions: SignUpActions,
    signUpForm: StateFlow<SignUpForm>
) {
    // The snapshot here only seeds each field's initialValue. Later values and error messages
    // reach the fields through the mapped flows passed alongside.
    val form = signUpForm.collectAsStateWithLifecycle().value

    // Each mapped flow is remembered without keys, so it is built once from the first signUpForm
    // instance. Callers must therefore pass the same StateFlow for the life of this composable.
    FlowFormTextField(
        modifier = Modifier.semantics { testTag = "First Name" },
        label = stringResource(id = R.string.first_name_mandatory),
        initialValue = form.firstName,
        onValueChanged = signUpActions.onFirstNameChanged,
        valueFlow = remember { signUpForm.map { it.firstName } },
        errorFlow = remember { signUpForm.map { it.firstNameError } }
    )

    FlowFormTextField(
        modifier = Modifier.semantics { testTag = "Last Name" },
        label = stringResource(id = R.string.last_name_mandatory),
        initialValue = form.lastName,
        onValueChanged = signUpActions.onLastNameChanged,
        valueFlow = remember { signUpForm.map { it.lastName } },
        errorFlow = remember { signUpForm.map { it.lastNameError } }
    )

    // This is the only field that requests the email keyboard. The name fields use the widget's
    // default keyboard type.
    FlowFormTextField(
        modifier = Modifier.semantics { testTag = "Email Address" },
        label = stringResource(id = R.string.email_mandatory),
        initialValue = form.email,
        onValueChanged = signUpActions.onEmailChanged,
        keyboardType = KeyboardType.Email,
        valueFlow = remember { signUpForm.map { it.email } },
        errorFlow = remember { signUpForm.map { it.emailError } }
    )

    FlowPasswordTextField(
        modifier = Modifier.semantics { testTag = "Password" },
        label = stringResource(id = R.string.password_mandatory),
        password = form.password,
        onPasswordChanged = signUpActions.onPasswordChanged,
        passwordFlow = remember { signUpForm.map { it.password } },
        passwordErrorFlow = remember { signUpForm.map { it.passwordError } }
    )

    // Only this last field sets isLastInForm, which marks the end of the five-field sequence
    // above.
    FlowPasswordTextField(
        modifier = Modifier.semantics { testTag = "Confirm Password" },
        label = stringResource(id = R.string.confirm_password_mandatory),
        password = form.confirmPassword,
        onPasswordChanged = signUpActions.onConfirmPasswordChanged,
        passwordFlow = remember { signUpForm.map { it.confirmPassword } },
        passwordErrorFlow = remember { signUpForm.map { it.confirmPasswordError } },
        isLastInForm = true
    )
}

@Preview(showBackground = true)
@Composable
private fun SignUpPreview() {
    PreviewAppTheme {
        // The preview renders SignUpForm directly, without the scaffold or any validity or action
        // state.
        SignUpForm(
            signUpActions = SignUpActions(),
            signUpForm = MutableStateFlow(SignUpForm())
        )
    }
}
