package com.elvotec.domain.model

/**
 * One-time startup tasks. Each is recorded once it has run, so it runs only on its first launch.
 */
enum class Functionality {
    IMPLICIT_SAVED_SEARCH,
    LOCAL_NOTIFICATIONS_COUNTER_RESET,
    SRP_COHORT,
}
