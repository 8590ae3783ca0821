/*
 * Shows a sign-in step inside OnboardingV2Scaffold: a centred message, a sign-in button, a
 * create-account button, a separator and an optional Google button. Each click goes straight to a
 * lambda in OnboardingV2AccountActions, so no login logic runs here. The social login result
 * arrives through the state flow. It is handed to SocialAccountState together with the snackbar
 * host that the scaffold also uses.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.OrSeparator
import com.elvotec.base.foundation.composable.widgets.RentCustomOutlinedButton
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.leadButtonShape
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.main.account.presentation.SocialAccountState
import com.elvotec.main.account.ui.AccountButton
import com.elvotec.main.account.ui.CreateAccountButton
import com.elvotec.main.account.ui.SocialAccountOptions
import com.elvotec.main.account.ui.SocialAccountState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun OnboardingV2Account(
    socialLoginStateFlow: StateFlow<SocialAccountState>,
    onboardingV2AccountActions: OnboardingV2AccountActions,
    socialAccountOptions: SocialAccountOptions,
    actions: OnboardingV2Actions,
) {
    // Remembered so the same host survives recomposition, and shared by the scaffold and
    // SocialAccountState, so messages raised for the login state appear in the scaffold's snackbar
    // area.
    val snackbarHostState = remember { SnackbarHostState() }
    OnboardingV2Scaffold(
        snackbarHostState,
        actions,
        4,
        stringResource(R.string.skip_sign_in),
    ) {
        // Read inside the scaffold content; collectAsStateWithLifecycle stops collecting while the
        // lifecycle is below STARTED and picks up the flow's current value when it resumes.
        val socialLoginState by socialLoginStateFlow.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The 40dp bottom padding adds to the column's 16dp spacing, so the first button sits
            // 56dp below the message text.
            Text(
                text = stringResource(R.string.onboarding_sign_in_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 40.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                style = MaterialTheme.typography.rentH7
            )
            //LeadLogin button
            RentCustomOutlinedButton(
                onClick = onboardingV2AccountActions.onLogin,
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                borderColor = MaterialTheme.colorScheme.outline,
                shape = leadButtonShape,
            ) {
                Text(text = stringResource(R.string.sign_in))
            }
            // Fills the width explicitly, while the outlined sign-in button above gets no modifier
            // and so takes RentCustomOutlinedButton's own sizing.
            CreateAccountButton(
                modifier = Modifier.fillMaxWidth(),
                onCreateAccount = onboardingV2AccountActions.onCreateAccount
            )
            OrSeparator()
            // The Google button is drawn only when the options report it enabled. No other social
            // provider button is drawn here.
            if (socialAccountOptions.isGoogleSignInEnabled()) {
                // The test tag lets UI tests find this button. A click only calls onGoogleSignIn,
                // and the screen sees any result only through socialLoginStateFlow.
                AccountButton(
                    onClick = onboardingV2AccountActions.onGoogleSignIn,
                    text = stringResource(id = R.string.continue_with_google),
                    icon = R.drawable.ic_google,
                    modifier = Modifier.semantics { testTag = "google_sign_in_btn" },
                )
            }
        }
        // Called after the Column and given the latest collected state on each recomposition.
        // onLoggedIn and resetState are passed through, so that composable decides when they run.
        SocialAccountState(
            state = socialLoginState,
            snackbarHostState = snackbarHostState,
            onSuccess = onboardingV2AccountActions.onLoggedIn,
            resetState = onboardingV2AccountActions.resetState
        )
    }
}

@Composable
@PreviewDynamicColors
@PreviewScreenSizes
private fun OnboardingV2AccountScreenPreview() {
    PreviewAppTheme {
        // A MutableStateFlow holding Idle satisfies the StateFlow parameter, and every callback is
        // a no-op, so the preview shows layout only. Passing shouldShowGoogleSignInButton = true
        // targets the Google branch, which still depends on isGoogleSignInEnabled().
        OnboardingV2Account(
            socialLoginStateFlow = MutableStateFlow(SocialAccountState.Idle),
            onboardingV2AccountActions = OnboardingV2AccountActions(
                onLogin = {},
                onCreateAccount = {},
                onGoogleSignIn = {},
                onLoggedIn = {},
                resetState = {},
            ),
            socialAccountOptions = SocialAccountOptions(shouldShowGoogleSignInButton = true),
            actions = OnboardingV2Actions {}
        )
    }
}
