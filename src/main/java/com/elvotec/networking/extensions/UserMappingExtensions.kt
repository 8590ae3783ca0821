package com.elvotec.networking.extensions

import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.User
import com.elvotec.networking.generated.UserUpdateMutation
import com.elvotec.networking.generated.fragment.UserFragment

fun UserFragment.asUser(): User {
    // A saved entry is dropped when its listing, its summary or the mapped listing is null.
    val savedListings = savedListings.mapNotNull {
        it.listing?.listingSummaryFragment?.asListing()?.let { listing ->
            SavedListing(
                savedAt = it.savedAt.asLocalDateTime(),
                listing = listing,
            )
        }
    } as MutableList<SavedListing>

    return User(
        zid = zutronId,
        id = id,
        email = email,
        givenName = givenName,
        familyName = familyName,
        fullName = fullName,
        savedListings = savedListings,
        favoritesIds = savedListingsIds.toMutableList(),
        savedSearches = savedSearches.map { it.savedSearchFragment.asSavedSearch() }.toMutableList(),
    )
}

/**
 * Only id, email and the two name parts come from the mutation, and a null there overwrites the
 * current value. The full name is dropped, as it no longer matches edited parts, so the name is
 * read from them; zid and the saved lists keep the current values.
 */
fun UserUpdateMutation.User.asUser(currentUser: User): User {
    return currentUser.copy(
        id = id,
        email = email,
        familyName = familyName,
        givenName = givenName,
        fullName = null,
    )
}
