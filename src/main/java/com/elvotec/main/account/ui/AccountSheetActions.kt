package com.elvotec.main.account.ui

/**
 * The ways out of the sign-in sheet shown when saving a search. onForgotPassword gets the typed
 * e-mail, so the reset form can start with it.
 */
data class AccountSheetActions(
    val onCancel: () -> Unit,
    val onForgotPassword: (String) -> Unit,
    val onCreateAccount: () -> Unit,
    val onLoggedIn: () -> Unit,
)
