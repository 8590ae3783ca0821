package com.elvotec.domain.model

/**
 * A deeplink to a single listing. [remainingPath] is the part of the path left after the listing id
 * was taken out; [listing] is filled once the listing has been fetched.
 */
data class ListingDeeplink(
    val listingId: String?,
    val remainingPath: String? = null,
    val listing: Listing? = null,
)
