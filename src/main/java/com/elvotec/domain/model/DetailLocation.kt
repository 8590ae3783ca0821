package com.elvotec.domain.model

/**
 * Address parts and coordinates of a listing detail.
 */
data class DetailLocation(
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
