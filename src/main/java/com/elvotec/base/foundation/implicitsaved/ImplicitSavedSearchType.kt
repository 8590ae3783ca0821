package com.elvotec.base.foundation.implicitsaved

/**
 * When the search a user made is saved for them without asking.
 *
 * @property delayHours hours after scheduling at which the search is saved.
 */
enum class ImplicitSavedSearchType(val delayHours: Long) {
    /**
     * A day after the first app start: by then the user's search has settled on a place.
     */
    DayOne(24),
}
