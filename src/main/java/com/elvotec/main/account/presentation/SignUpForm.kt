package com.elvotec.main.account.presentation

import androidx.annotation.StringRes

/**
 * The create-account form. Each error is the message for its field, null when the field is valid.
 */
data class SignUpForm(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    @StringRes val firstNameError: Int? = null,
    @StringRes val lastNameError: Int? = null,
    @StringRes val emailError: Int? = null,
    @StringRes val passwordError: Int? = null,
    @StringRes val confirmPasswordError: Int? = null,
)
