package com.elvotec.domain.model

/**
 * An amenity with the group it belongs to, for example "Dishwasher" in "Kitchen". [isHighlighted]
 * marks amenities the listing features.
 */
data class AmenityWithGroup(
    val amenity: String?,
    val group: String?,
    val isHighlighted: Boolean,
)
