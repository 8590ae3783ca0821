package com.elvotec.main.account.presentation

import androidx.annotation.StringRes

/**
 * The e-mail sign-in form. emailError is the message for the typed address, null when it is valid.
 */
data class LoginForm(
    val email: String = "",
    val password: String = "",
    @StringRes val emailError: Int? = null,
)
