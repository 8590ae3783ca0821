package com.elvotec.leads.email.presentation

import androidx.annotation.StringRes
import java.time.LocalDate

/**
 * The e-mail lead form as typed, with the message of each field's last validation (a string
 * resource, null while valid). isCollapsed shows the stored contact details as a card instead of
 * fields; it is set when a complete stored card filled the form and cleared by "edit".
 */
data class ContactPropertyForm(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val message: String = "",
    val moveInDate: LocalDate,
    val isCollapsed: Boolean = false,
    @StringRes val firstNameError: Int? = null,
    @StringRes val lastNameError: Int? = null,
    @StringRes val emailError: Int? = null,
    @StringRes val phoneError: Int? = null,
    @StringRes val messageError: Int? = null,
)
