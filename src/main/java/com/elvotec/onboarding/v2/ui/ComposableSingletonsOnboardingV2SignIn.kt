/*
 * Previews the sign-in screen with no-op navigation and callbacks. The login form flow holds an
 * email of "test" and nothing else. The blank-form flag stays true and the loading state stays
 * Idle, so the preview shows a resting form.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.runtime.Composable

import com.elvotec.main.account.presentation.LoginForm
import com.elvotec.main.account.ui.AccountActionState

import kotlinx.coroutines.flow.MutableStateFlow

internal object ComposableSingletonsOnboardingV2SignIn {
    /**
     * The flows are never written after creation, so the form and its flags stay fixed for the
     * life of the preview.
     */
    val onboardingV2SignInPreview: @Composable () -> Unit = {
        OnboardingV2SignIn(
            actions = OnboardingV2Actions(
                backOnClick = {},
                skipOnClick = {},
                nextOnClick = {},
                logOutOnClick = {}
            ),
            loginForm = MutableStateFlow(LoginForm(email = "test")),
            isFormBlank = MutableStateFlow(true),
            loading = MutableStateFlow(AccountActionState.Idle),
            normalizeEmail = {},
            normalizePassword = {},
            goToOnboardingV2SignUpScreen = {},
            onForgotPasswordClick = {}
        )
    }
}
