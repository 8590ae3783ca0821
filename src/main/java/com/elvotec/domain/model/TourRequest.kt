package com.elvotec.domain.model

/**
 * A tour requested for a listing. [tourDate] is in the same text form lead forms send.
 */
data class TourRequest(
    val listingId: String,
    val tourDate: String,
)
