package com.elvotec.domain.model

/**
 * A school near a listing. [overallRating] is a whole number from 0 to 10 as text, and
 * [milesToGeoCode] is the distance in miles as text.
 */
data class School(
    val name: String? = null,
    val grade: String? = null,
    val type: String? = null,
    val milesToGeoCode: String? = null,
    val overallRating: String? = null,
    val district: String? = null,
)
