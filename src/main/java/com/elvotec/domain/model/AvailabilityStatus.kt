package com.elvotec.domain.model

/**
 * Availability of a floor plan or unit.
 */
enum class AvailabilityStatus {
    /** Available, without a unit count. */
    AVAILABLE,

    /** Available, with a known number of available units. */
    AVAILABLE_WITH_COUNT,

    /** Not available and no future move-in date is known. */
    UNAVAILABLE_WITHOUT_FUTURE_MOVE_DATE,
}
