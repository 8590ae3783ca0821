package com.elvotec.main.account.ui

/**
 * Which social sign-in buttons are offered; each provider is switched on remotely.
 */
data class SocialAccountOptions(
    val shouldShowGoogleSignInButton: Boolean = false,
) {
    fun isGoogleSignInEnabled(): Boolean = shouldShowGoogleSignInButton

    /**
     * Whether any social provider is offered, which also decides the "or" separator.
     */
    fun hasSocialSignInEnabled(): Boolean = isGoogleSignInEnabled()
}
