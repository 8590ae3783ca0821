package com.elvotec.leads.ocl.presentation

import androidx.annotation.StringRes
import java.time.LocalDate

/**
 * The details a similar listing requires and the original lead lacked. phoneError is a string
 * resource, null while the phone is valid.
 */
data class OneClickLeadExtraInfoForm(
    val phone: String = "",
    val moveInDate: LocalDate = LocalDate.now(),
    @StringRes val phoneError: Int? = null,
)
