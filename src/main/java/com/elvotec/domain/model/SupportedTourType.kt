package com.elvotec.domain.model

/**
 * The tour action a listing offers: a scheduled tour, a tour request, or none, in which case the
 * listing is contacted by email or phone.
 */
enum class SupportedTourType {
    NONE,
    REQUEST,
    SCHEDULE,
}
