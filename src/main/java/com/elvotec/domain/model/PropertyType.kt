package com.elvotec.domain.model

import kotlinx.serialization.Serializable

/**
 * Property types a search can filter on. Selecting all of them is the same as no filter.
 */
@Serializable
enum class PropertyType {
    APARTMENTS,
    CONDOS,
    HOUSES,
    TOWNHOUSES,
}
