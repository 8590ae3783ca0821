/*
 * Holds one composable lambda that draws SignUpScreen with eight no-op actions and fixed state
 * flows: an empty SignUpForm, a form flagged as valid, and an Idle sign-up state. The screen can
 * therefore render with no view model or live data behind it.
 */
package com.elvotec.main.account.ui

import androidx.compose.runtime.Composable
import com.elvotec.main.account.presentation.SignUpForm
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsAccountSignUpScreen {
    internal val `lambda$512339727`: @Composable () -> Unit =
        @Composable {
            // Each flow is created inside the lambda, so nothing shares or updates these values.
            SignUpScreen(
                signUpActions =
                    SignUpActions(
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                    ),
                signUpForm =
                    MutableStateFlow(
                        SignUpForm(),
                    ),
                validForm =
                    MutableStateFlow(
                        true,
                    ),
                signUpState =
                    MutableStateFlow(
                        AccountActionState.Idle,
                    ),
            )
        }
}
