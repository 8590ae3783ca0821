package com.elvotec.domain.model

import kotlinx.serialization.Serializable

/**
 * When a property has units to move into. UNKNOWN is used when the server gives no status.
 */
@Serializable
enum class PropertyAvailabilityStatus {
    TODAY,
    UNKNOWN,
}
