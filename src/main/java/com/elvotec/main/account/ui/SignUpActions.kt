package com.elvotec.main.account.ui

/**
 * What the create-account sheet can do. They default to doing nothing, for previews. onSignUp
 * suspends until the request has finished; onSignedUp closes the sheet afterwards.
 */
data class SignUpActions(
    val onCancel: () -> Unit = {},
    val onSignUp: suspend () -> Unit = {},
    val onFirstNameChanged: (String) -> Unit = {},
    val onLastNameChanged: (String) -> Unit = {},
    val onEmailChanged: (String) -> Unit = {},
    val onPasswordChanged: (String) -> Unit = {},
    val onConfirmPasswordChanged: (String) -> Unit = {},
    val onSignedUp: () -> Unit = {},
    val onBack: () -> Unit = {},
    val resetState: () -> Unit = {},
)
