package com.elvotec.domain.model

/**
 * Marker for the error kinds a [RentException] can carry. Each feature area has its own enum, so
 * callers check the kind with `is` or compare against the constants directly.
 */
interface RentError
