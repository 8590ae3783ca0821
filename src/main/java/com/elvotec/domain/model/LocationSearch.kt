package com.elvotec.domain.model

/**
 * Results of a text search: matching places and matching listings.
 */
data class LocationSearch(
    val locations: List<Location>?,
    val properties: List<Listing>?,
)
