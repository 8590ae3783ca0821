/*
 * Enumerates the feature section kinds used in this presentation package; the declaration order
 * fixes each constant's ordinal.
 */
package com.elvotec.pdp.presentation.features

enum class PDPFeatureType {
    INCOME_BANNERS,
    HOT_DEALS,
    POPULAR_RENTALS,
    HIGH_LIGHTS_ENHANCED,
    INLINE_CONTACT_PROPERTY_FORM_TOP,
    FLOOR_PLANS,
    COMBINED_POLICIES,
    AMENITIES,
    TOTAL_COST_RENT,
    ABOUT,
    FEES,
    SCHOOLS,
    GETTING_AROUND,
    OFFICE_HOURS,
    LOCATION,
    SIMILAR_PROPERTIES,
    RECENTLY_VIEWED,

    REPORT_LISTING
}
