package com.elvotec.domain.model

/**
 * The site a lead or tour request is attributed to.
 */
enum class TourSource {
    RENT,
}
