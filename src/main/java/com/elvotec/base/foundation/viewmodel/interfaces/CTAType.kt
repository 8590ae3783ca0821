package com.elvotec.base.foundation.viewmodel.interfaces

/**
 * The lead calls to action a listing can offer. Declaration order is no priority: the footers pick
 * tour, then e-mail, then call themselves.
 */
enum class CTAType {
    CALL,
    EMAIL,
    REQUEST_TOUR,
}
