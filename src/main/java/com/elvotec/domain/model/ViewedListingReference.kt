package com.elvotec.domain.model

import java.time.LocalDateTime

/**
 * A listing the user viewed, with when it was viewed and contacted.
 */
data class ViewedListingReference(
    val contactedAt: LocalDateTime,
    val listing: Listing,
    val viewedAt: LocalDateTime,
)
