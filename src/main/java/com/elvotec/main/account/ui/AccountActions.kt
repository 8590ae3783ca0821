package com.elvotec.main.account.ui

/**
 * What the account tab and the sign-in sheets can do. Each screen sets the actions it offers; the
 * rest do nothing. onLogin suspends until the sign-in request has finished, so its button shows
 * progress. onError receives links that could not be opened.
 */
data class AccountActions(
    val onCreateAccount: () -> Unit = {},
    val onGoogleSignIn: () -> Unit = {},
    val onOpenLogin: () -> Unit = {},
    val onLogin: suspend () -> Unit = {},
    val onLogout: () -> Unit = {},
    val onDeleteAccount: () -> Unit = {},
    val onEditAccount: () -> Unit = {},
    val onAppearanceClick: () -> Unit = {},
    val onOpenSourceLicenses: () -> Unit = {},
    val onPrivacyData: () -> Unit = {},
    val onError: (Throwable) -> Unit = {},
)
