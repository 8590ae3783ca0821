/*
 * Renders the sign-in step of the onboarding flow: a centered heading, the login form and a
 * handler for the account action state, all inside the shared onboarding scaffold. State arrives
 * as flows collected with lifecycle awareness, and user edits leave through the callbacks, so no
 * form data is held here. One remembered snackbar host state is handed to both the scaffold and
 * the action-state handler.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.main.account.presentation.LoginForm
import com.elvotec.main.account.ui.AccountActionState
import com.elvotec.main.account.ui.LoginForm

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun OnboardingV2SignIn(
    actions: OnboardingV2Actions,
    loginForm: StateFlow<LoginForm>,
    validForm: StateFlow<Boolean>,
    accountStateFlow: StateFlow<AccountActionState>,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onLoggedIn: () -> Unit,
    resetState: () -> Unit
) {
    // Without remember, every recomposition would create a fresh host state, and the scaffold and
    // the action-state handler would no longer share one instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // Collection pauses while the lifecycle is below STARTED, so these values only update while
    // the screen is active.
    val enableContinue = validForm.collectAsStateWithLifecycle()
    val accountAction = accountStateFlow.collectAsStateWithLifecycle()

    // Step 4 fixes this screen's place in the onboarding sequence, and the next control's enabled
    // flag follows the latest validForm value.
    OnboardingV2Scaffold(
        snackbarHostState = snackbarHostState,
        actions = actions,
        step = 4,
        skipText = stringResource(id = R.string.skip_sign_in),
        nextEnabled = enableContinue.value,
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 40.dp),
            text = stringResource(R.string.rent_account_sign_in),
            color = MaterialTheme.colorScheme.surfaceVariant,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentH7
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The form receives the flow itself rather than a collected value, leaving collection
            // to it.
            LoginForm(
                loginForm = loginForm,
                onEmailChanged = onEmailChanged,
                onPasswordChanged = onPasswordChanged
            )
        }
        // Reading accountAction.value here makes this call recompose on every account state
        // change; onLoggedIn and resetState pass straight through as its success and error-reset
        // callbacks.
        AccountActionState(
            state = accountAction.value,
            onSuccess = onLoggedIn,
            snackbarHostState = snackbarHostState,
            errorMessageResource = R.string.login_failure_message,
            resetShowError = resetState,
        )
    }
}


@Preview(showBackground = false)
@Composable
private fun OnboardingV2SignInPreview() {
    PreviewAppTheme {
    }
}
