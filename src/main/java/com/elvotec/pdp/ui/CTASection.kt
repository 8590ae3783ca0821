package com.elvotec.pdp.ui

/**
 * The places of the property page that offer lead CTAs; each tracks its taps with its own
 * breadcrumb unless the button passes one.
 */
enum class CTASection {
    FOOTER,
    PDP_INLINE,
    FLOORPLAN_GALLERY,
    LOCATION_DIALOG,
    POPULAR_RENTALS,
}
