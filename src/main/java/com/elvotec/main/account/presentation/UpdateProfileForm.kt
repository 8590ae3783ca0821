package com.elvotec.main.account.presentation

import androidx.annotation.StringRes
import java.time.LocalDate

/**
 * The edit-profile form. Each error is the message for its field, null when the field is valid.
 * The e-mail can only be changed for e-mail accounts, as social accounts take it from the provider.
 */
data class UpdateProfileForm(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val moveInDate: LocalDate = LocalDate.now().plusDays(30),
    @StringRes val firstNameError: Int? = null,
    @StringRes val lastNameError: Int? = null,
    @StringRes val emailError: Int? = null,
    @StringRes val phoneError: Int? = null,
    val isEmailEditable: Boolean = true,
)
