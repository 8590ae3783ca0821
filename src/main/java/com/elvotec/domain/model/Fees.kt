package com.elvotec.domain.model

/**
 * Fees a listing charges when applying, as display text such as "$150".
 */
data class Fees(
    val adminFee: String? = null,
    val applicationFee: String? = null,
)
