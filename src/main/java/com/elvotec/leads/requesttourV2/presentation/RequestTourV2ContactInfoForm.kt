package com.elvotec.leads.requesttourV2.presentation

import androidx.annotation.StringRes
import java.time.LocalDate

/**
 * The contact part of the one-screen tour request as typed, with the message of each field's last
 * validation. An error is a string resource, null while the field is valid.
 */
data class RequestTourV2ContactInfoForm(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val moveInDate: LocalDate,
    val message: String = "",
    @StringRes val firstNameError: Int? = null,
    @StringRes val lastNameError: Int? = null,
    @StringRes val emailError: Int? = null,
    @StringRes val phoneError: Int? = null,
    @StringRes val messageError: Int? = null,
)
