package com.elvotec.onboarding.v2.ui

/**
 * What the account step can do. They default to doing nothing, for previews. onLoggedIn runs once
 * a social sign-in has succeeded, and resetState puts that sign-in back to idle.
 */
data class OnboardingV2AccountActions(
    val onLoggedIn: () -> Unit = {},
    val onLogin: () -> Unit = {},
    val onCreateAccount: () -> Unit = {},
    val onGoogleSignIn: () -> Unit = {},
    val resetState: () -> Unit = {},
)
