/*
 * Shows a login bottom sheet whose email and password fields read from the view model's LoginForm
 * state flow and send edits back through its update methods. The action button is enabled by
 * validForm, and pressing it runs the suspend login call tagged with the originating screen. The
 * state collected from the view model and one shared SnackbarHostState go to AccountActionState,
 * together with onFinished, a failure message resource and resetState. The forgot-password link
 * passes on the email only when that email has no validation error.
 */
package com.elvotec.main.account.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.FlowPasswordTextField
import com.elvotec.base.foundation.composable.widgets.RentLinkButton
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.LoginForm
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

@Composable
fun LoginScreen(
    loginViewModel: AccountLoginViewModel,
    originatingScreen: TrackingScreenName,
    onForgotPassword: (String) -> Unit,
    onCancel: () -> Unit,
    onFinished: () -> Unit
) {

    val state by loginViewModel.state.collectAsStateWithLifecycle()
    // remember keeps one SnackbarHostState across recompositions, so the scaffold and
    // AccountActionState share the same host.
    val snackbar = remember { SnackbarHostState() }
    val isFormValid by loginViewModel.validForm.collectAsStateWithLifecycle()

    AccountBottomSheetScaffold(
        title = stringResource(R.string.login),
        screenTestTag = "login_page_title",
        buttonTestTag = "log_in_button",
        ctaText = stringResource(R.string.login),
        actionButtonEnable = isFormValid,
        onCancel = onCancel,
        onActionButtonClick = remember(loginViewModel, originatingScreen) { suspend { loginViewModel.login(originatingScreen) } },
        snackbarHostState = snackbar,
    ) {
        // The remembered method references keep LoginForm's callbacks stable between
        // recompositions, so they are not recreated on each one.
        val emailChangedHandler = remember(loginViewModel) { loginViewModel::updateEmail }
        val passwordChangedHandler = remember(loginViewModel) { loginViewModel::updatePassword }
        LoginForm(
            loginForm = loginViewModel.loginForm,
            onEmailChanged = emailChangedHandler,
            onPasswordChanged = passwordChangedHandler,
            onForgotPassword = onForgotPassword
        )
    }

    AccountActionState(
        state = state,
        onSuccess = onFinished,
        snackbarHostState = snackbar,
        errorMessageResource = R.string.login_failure_message,
        resetShowError = remember(loginViewModel) { loginViewModel::resetState }
    )

}

@Composable
fun LoginForm(
    loginForm: StateFlow<LoginForm>,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onForgotPassword: ((String) -> Unit)? = null
) {
    // The collected snapshot supplies the starting field text, and the mapped flows below carry
    // later updates.
    val values by loginForm.collectAsStateWithLifecycle()

    FlowFormTextField(
        modifier = Modifier.semantics { testTag = "Email Address" },
        label = stringResource(R.string.email_address),
        initialValue = values.email,
        onValueChanged = onEmailChanged,
        valueFlow = remember {loginForm.map { it.email } },
        errorFlow = remember {loginForm.map { it.emailError }},
        keyboardType = KeyboardType.Email,
    )
    FlowPasswordTextField(
        modifier = Modifier.semantics { testTag = "Password" },
        label = stringResource(R.string.password),
        password = values.password,
        onPasswordChanged = onPasswordChanged,
        passwordFlow = remember {loginForm.map { it.password }},
    )

    // The link appears only when a callback is supplied, and the null default hides it.
    onForgotPassword?.let {
        RentLinkButton(
            text = stringResource(R.string.forgot_password),
            // Prefill the reset flow only with an email that passed validation
            onClick = remember(values, onForgotPassword) { { onForgotPassword(if (values.emailError == null) values.email else "") } }
        )
    }
}
