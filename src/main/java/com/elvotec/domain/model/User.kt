package com.elvotec.domain.model

/**
 * A guest has only a zid; a signed-in user also has an email. Every field has a default, so a
 * guest can be built from its zid alone.
 */
data class User(
    val zid: String = "",
    val id: String? = null,
    val email: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val fullName: String? = null,
    val savedListings: MutableList<SavedListing> = mutableListOf(),
    val favoritesIds: MutableList<String> = mutableListOf(),
    val savedSearches: MutableList<SavedSearch> = mutableListOf(),
    val accountType: UserAccountType? = null,
) {
    /**
     * The full name when the server sent one, otherwise the given and family names joined.
     * [default] is returned when neither gives any text.
     */
    fun getFormattedName(default: String): String {
        fullName?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        val joined = listOfNotNull(givenName, familyName)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        return joined.ifEmpty { default }
    }
}

/**
 * No user at all counts as a guest, as does a user without an email: only signing in or creating
 * an account attaches an email to the zid.
 */
val User?.isGuest: Boolean
    get() = this == null || email.isNullOrBlank()
