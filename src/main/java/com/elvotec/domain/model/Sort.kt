/*
 * Price orders for search results; a Search holds the one applied, or null.
 */
package com.elvotec.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class Sort {
    PRICE_LOW_TO_HIGH,
    PRICE_HIGH_TO_LOW,
}
