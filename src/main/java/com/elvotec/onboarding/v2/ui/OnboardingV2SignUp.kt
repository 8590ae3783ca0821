/*
 * Shows step 4 of the onboarding flow as a sign-up screen inside the shared onboarding scaffold.
 * The caller supplies three state flows: the form contents go to the form composable, the validity
 * flag enables the next button, and the account request state drives the result handler. One
 * snackbar host state is created here and shared by the scaffold and that handler, so sign-up
 * errors appear in the scaffold's snackbar area. A preview renders the screen from fixed flows.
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
import androidx.compose.runtime.getValue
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
import com.elvotec.main.account.presentation.SignUpForm
import com.elvotec.main.account.ui.AccountActionState
import com.elvotec.main.account.ui.SignUpActions
import com.elvotec.main.account.ui.SignUpForm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The caller owns all state: signUpActions feeds both the form and the result handler, which calls
 * onSignedUp on success and resetState to clear a shown error.
 */
@Composable
internal fun OnboardingV2SignUp(
    actions: OnboardingV2Actions,
    signUpActions: SignUpActions,
    signUpForm: StateFlow<SignUpForm>,
    validForm: StateFlow<Boolean>,
    signUpState: StateFlow<AccountActionState>,
) {
    // remember keeps one host across recompositions; a fresh host on each pass would drop a
    // snackbar that is being shown.
    val state = remember { SnackbarHostState() }

    // collect states
    val isValid by validForm.collectAsStateWithLifecycle()
    // Both flows are collected only while the lifecycle is at least STARTED, so emissions in the
    // background do not recompose the screen.
    val accountState by signUpState.collectAsStateWithLifecycle()

    // isValid is passed as nextEnabled, so it is recomputed every time validForm emits.
    OnboardingV2Scaffold(
        snackbarHostState = state,
        actions = actions,
        step = 4,
        skipText = stringResource(R.string.skip_sign_up),
        nextEnabled = isValid,
    ) {
        Text(
            text = stringResource(R.string.rent_account_sign_in),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 40.dp),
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
            // This SignUpForm is the composable from the ui package, while the flow's element type
            // comes from the presentation package under the same name.
            SignUpForm(signUpActions, signUpForm)
        }

        // Gets the same snackbar state given to the scaffold as snackbarHostState.
        AccountActionState(
            state = accountState,
            onSuccess = signUpActions.onSignedUp,
            snackbarHostState = state,
            errorMessageResource = R.string.signup_failure_message,
            resetShowError = signUpActions.resetState,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun OnboardingV2SignUpPreview() {
    // The preview theme supplies the color scheme and typography that the screen reads from
    // MaterialTheme.
    PreviewAppTheme {
        previewContent()
    }
}

/**
 * Starts from an empty form that is not yet valid, with no request made, and every callback a
 * no-op.
 */
@Composable
private fun previewContent() {
    OnboardingV2SignUp(
        actions = OnboardingV2Actions(onBack = {}, onClose = {}, onNextAsync = {}, onSkip = {}),
        signUpActions = SignUpActions(),
        signUpForm = MutableStateFlow(SignUpForm()),
        validForm = MutableStateFlow(false),
        signUpState = MutableStateFlow(AccountActionState.Idle),
    )
}
