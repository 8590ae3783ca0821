/*
 * Previews the sign-up screen with default sign-up actions and an empty form. The blank flag stays
 * true and loading stays Idle, with all navigation actions as no-ops.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.runtime.Composable

import com.elvotec.main.account.presentation.SignUpForm
import com.elvotec.main.account.ui.AccountActionState
import com.elvotec.main.account.ui.SignUpActions

import kotlinx.coroutines.flow.MutableStateFlow

internal object ComposableSingletonsOnboardingV2SignUp {
    /**
     * Each MutableStateFlow is created inside the lambda, so every composition of the preview
     * starts from fresh default values.
     */
    val onboardingV2SignUpPreview: @Composable () -> Unit = {
        OnboardingV2SignUp(
            actions = OnboardingV2Actions(
                backOnClick = {},
                skipOnClick = {},
                nextOnClick = {},
                logOutOnClick = {}
            ),
            signUpActions = SignUpActions(),
            signUpForm = MutableStateFlow(SignUpForm()),
            isFormBlank = MutableStateFlow(true),
            loading = MutableStateFlow(AccountActionState.Idle)
        )
    }
}
