package com.elvotec.domain.model

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.serialization.Serializable

/**
 * Contact details remembered between lead forms. It is kept in preferences as JSON, so the move-in
 * date is stored as text in the [dateTimeFormatter] format.
 */
@Serializable
data class UserCard(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val moveInDate: String? = null,
) {
    /**
     * Fills the card from an account. A user without a given name falls back to the full name, the
     * same rule saved searches use for the first name.
     */
    constructor(user: User) : this(
        firstName = user.givenName ?: user.fullName,
        lastName = user.familyName,
        email = user.email,
    )

    val fullName: String
        get() = listOfNotNull(firstName, lastName)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")

    /**
     * True when every contact field holds text. The move-in date is not part of it.
     */
    fun isComplete(): Boolean =
        !firstName.isNullOrBlank() &&
            !lastName.isNullOrBlank() &&
            !email.isNullOrBlank() &&
            !phone.isNullOrBlank()

    /**
     * Text that does not match [dateTimeFormatter] gives null instead of throwing.
     */
    fun moveInDateOrNull(): LocalDate? =
        moveInDate?.let { runCatching { LocalDate.parse(it, dateTimeFormatter) }.getOrNull() }

    companion object {
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'")
    }
}
