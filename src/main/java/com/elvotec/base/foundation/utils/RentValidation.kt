package com.elvotec.base.foundation.utils

import androidx.annotation.StringRes
import com.elvotec.R

/**
 * Checks of the contact fields of the lead forms. Phones are US numbers: ten digits, optionally
 * after a leading 1, in any of the usual spellings ("(555) 123-4567", "+1 555.123.4567").
 */
class RentValidation {

    fun validateEmail(email: String): Boolean = EMAIL.matches(email.trim())

    fun validatePhone(phone: String): Boolean =
        PHONE_CHARACTERS.matches(phone) && phone.nationalDigits().length == US_PHONE_DIGITS

    /**
     * The message for a phone that failed validatePhone, or null when it may be left empty and is.
     */
    @StringRes
    fun getPhoneErrorMessage(phone: String, isOptional: Boolean): Int? = when {
        phone.isBlank() -> if (isOptional) null else R.string.enter_your_phone
        !PHONE_CHARACTERS.matches(phone) -> R.string.invalid_phone
        phone.nationalDigits().length != US_PHONE_DIGITS -> R.string.invalid_phone_length
        else -> R.string.invalid_phone
    }

    /**
     * The digits without the country code 1, so "+1 555 123 4567" and "555 123 4567" both count 10.
     */
    private fun String.nationalDigits(): String =
        filter { it.isDigit() }.let { if (it.length == US_PHONE_DIGITS + 1 && it.startsWith('1')) it.drop(1) else it }

    private companion object {
        const val US_PHONE_DIGITS = 10
        val PHONE_CHARACTERS = Regex("""^\+?[0-9 ().\-]+$""")
        val EMAIL = Regex("""^[A-Za-z0-9._%+\-]+@[A-Za-z0-9.\-]+\.[A-Za-z]{2,}$""")
    }
}
