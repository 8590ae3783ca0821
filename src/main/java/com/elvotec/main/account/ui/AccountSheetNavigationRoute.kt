package com.elvotec.main.account.ui

/**
 * Destinations of the sign-in sheet's own graph. The reset-password route carries the e-mail typed
 * on the sign-in form; "{email}" is replaced with it when navigating.
 */
sealed class AccountSheetNavigationRoute(val route: String) {
    data object Login : AccountSheetNavigationRoute("login")

    data object ResetPassword : AccountSheetNavigationRoute("resetPassword?email={email}")

    data object CreateAccount : AccountSheetNavigationRoute("createAccount")
}
