package com.elvotec.domain.model

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class SavedListing(
    val savedAt: LocalDateTime,
    val listing: Listing,
) {
    /**
     * The save date as shown beside the card, for example "Mar 5, 2024", in the device language.
     */
    val savedAtFormatted: String
        get() = savedAt.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
}
