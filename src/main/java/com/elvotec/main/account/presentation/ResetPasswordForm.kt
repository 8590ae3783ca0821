package com.elvotec.main.account.presentation

import androidx.annotation.StringRes

/**
 * The forgot-password form: the address the reset link goes to and its message, null when valid.
 */
data class ResetPasswordForm(
    val email: String = "",
    @StringRes val emailError: Int? = null,
)
