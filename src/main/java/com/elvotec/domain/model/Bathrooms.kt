/*
 * Bathroom counts a search can filter on, with the top count open-ended.
 */
package com.elvotec.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class Bathrooms {
    ONE_BATHROOM,
    TWO_BATHROOM,
    THREE_OR_MORE_BATHROOMS,
}
