package com.elvotec.domain.model

/**
 * How far into the rental funnel the user has gone. Only a heavier cohort replaces the stored one,
 * see [weight].
 */
enum class Cohort {
    SRP,
    PDP,
    EMAIL,
    PHONE,
    ONE_REQUEST_TOUR,
    MULTIPLE_REQUEST_TOUR,
}

/**
 * Browsing weighs least, then viewing a listing, then contacting it, with tour requests heaviest.
 * No cohort weighs 0, so any cohort replaces a missing one.
 */
fun Cohort?.weight(): Int = when (this) {
    null -> 0
    Cohort.SRP -> 1
    Cohort.PDP -> 2
    Cohort.EMAIL -> 3
    Cohort.PHONE -> 4
    Cohort.ONE_REQUEST_TOUR -> 5
    Cohort.MULTIPLE_REQUEST_TOUR -> 6
}
