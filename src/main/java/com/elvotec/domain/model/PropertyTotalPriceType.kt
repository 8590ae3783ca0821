package com.elvotec.domain.model

/**
 * How a property's price relates to its total cost, which picks the badge shown next to it.
 */
enum class PropertyTotalPriceType {
    /** The price is a total cost and the fees calculator can break it down. */
    TOTAL_PRICE,

    /** The price is a total cost, but no calculator is offered. */
    TOTAL_PRICE_NO_CALCULATOR,

    /** Fees may apply on top of the price and can be viewed. */
    FEES_MAY_APPLY,

    /** Fees may apply, but the source has no fee details; the renter has to ask the property. */
    NON_ZILLOW,

    /** Nothing is known about fees. */
    NONE,
}
