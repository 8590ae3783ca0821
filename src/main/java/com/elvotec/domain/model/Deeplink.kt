package com.elvotec.domain.model

/**
 * A parsed search deeplink. [unparsedUriSegments] holds the parts of the URL that could not be
 * mapped, so they can be reported. When the link names a listing, [listing] is filled once it has
 * been fetched.
 */
data class Deeplink(
    val location: Location,
    val filters: Filters? = null,
    val sort: Sort? = null,
    val listingId: String? = null,
    val unparsedUriSegments: String? = null,
    val listing: Listing? = null,
)
