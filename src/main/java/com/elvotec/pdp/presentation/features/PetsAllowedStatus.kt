package com.elvotec.pdp.presentation.features

/**
 * What the pets section can say about pets as a whole before any per-kind detail.
 */
enum class PetsAllowedStatus {
    ALLOWED,
    NOT_ALLOWED,
    UNKNOWN,
}
