package com.elvotec.domain.service

/**
 * Unlike TrackingBreadcrumb, these constants carry no raw string, so the constant itself is the
 * only identifier.
 */
enum class TrackingClickSubType {
    // srp tab clicks
    VIEW_ALL,

    // sort clicks
    SORT_BEST_MATCH,
    SORT_PRICE_ASC,
    SORT_PRICE_DESC,

    // bed click
    STUDIO,
    ONE_BEDROOM,
    TWO_BEDROOM,
    THREE_BEDROOM,
    FOUR_OR_MORE_BEDROOMS,

    // bath click
    ONE_BATHROOM,
    TWO_BATHROOM,
    THREE_OR_MORE_BATHROOMS,

    // expand click
    OPEN,
    CLOSE,

    // contact info
    CONTACT_INFO,

    // cta
    PDP_LISTING_DETAILS,

    // PDP Floor plans
    FLOORPLANS_SECTION,
    FLOOR_PLAN,
    FLOOR_PLANS_VIEW_MORE,
    FLOOR_PLANS_VIEW_FEWER,

    VIEW_MORE_LINK,

    // Photo gallery
    ALL_PHOTOS,
    BEDROOM_PHOTOS,
    BATHROOM_PHOTOS,
    KITCHEN_PHOTOS,
    LIVING_PHOTOS,
    AMENITIES_PHOTOS,
    EXTERIOR_PHOTOS,
    OTHER_PHOTOS,
}
