package com.elvotec.domain.model

import kotlinx.serialization.Serializable

/**
 * The kind of building a single listing is in.
 */
@Serializable
enum class ListingPropertyType {
    APARTMENTS,
    CONDO,
    DUPLEX,
    HOUSE,
    TOWNHOME,
    TRIPLEX,
}
