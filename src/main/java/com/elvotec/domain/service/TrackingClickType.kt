/*
 * Enumerates the kinds of click a tracking event can describe, grouped by screen or feature.
 * Unlike TrackingBreadcrumb, it carries no rawValue, so any string form has to come from the
 * constant name itself, and renaming a constant changes that string. Being Parcelable, a value can
 * travel between screens in a Bundle.
 */
package com.elvotec.domain.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TrackingClickType : Parcelable {
    STICKY_FOOTER,
    LEAD_ACTIONS_TOP,
    POPULAR_RENTAL_SECTION,
    PDP_SECTION_CTA_INLINE,
    PDP_HIDING_FOOTER,
    OFFICE_HOURS,

    // Subscription
    PAID,
    FREE,

    // SRP tabs
    SEARCH_BAR,

    EMAIL_TOUR_FORM,
    REQUEST_TOUR_FORM,
    INCOME_QUALIFIED,
    REQUEST_TOUR_EDIT_TIMESLOT,
    CALL,
    CALL_TO_CONFIRM,
    EDIT,
    INLINE,

    HOME_FEED_BOTTOM,
    HOME_FEED_RECOMMENDED_PROPERTIES,
    HOME_FEED_RECENTLY_UPDATED,
    HOME_FEED_RECENTLY_VIEWED,
    HOME_FEED_POPULAR_PROPERTIES,
    HOME_FEED_NEARBY_PROPERTIES,
    HOME_FEED_PROMPT_CARD,

    SAVED_SEARCH_CREATE,
    SAVED_SEARCH_EDIT,
    SAVED_SEARCH_TAB,
    SAVED_LISTING_TAB,

    SAVED_SEARCH_DONE,
    SAVED_SEARCH_UPDATE,
    SAVED_SEARCH_DELETE,
    SAVED_SEARCH_GO_TO_LOGIN,
    SAVED_SEARCH_APPLY,

    /**
     * These repeat the APPLY, UPDATE and DELETE values above with an IMPLICIT_ prefix, keeping the
     * two kinds of saved-search action distinct.
     */
    IMPLICIT_SAVED_SEARCH_APPLY,
    IMPLICIT_SAVED_SEARCH_UPDATE,
    IMPLICIT_SAVED_SEARCH_DELETE,

    SRP_LOCATION_SEARCH_CURRENT_LOCATION,
    SRP_LOCATION_SEARCH_LOCATION,
    SRP_LOCATION_SEARCH_LISTING,
    SRP_LOCATION_SEARCH_SAVED,

    FORGOT_PASSWORD_CLICK,

    CANCEL,
    BACK,
    SKIP,
    NEXT,
    /**
     * TrackingClickSubType also has a CLOSE value, but the two enums are separate types, so take
     * the constant from the one the parameter expects.
     */
    CLOSE,
    CLEAR_FILTERS,
    APPLY_FILTERS,

    SORT,

    ONBOARDING_FILTER_PRICE,
    ONBOARDING_FILTER_BEDROOMS,

    MAX_PRICE,
    QUICK_SELECT_BUDGET,
    BEDS,
    BATHS,

    SIGN_UP,
    GOOGLE,
    EMAIL,

    LIGHT_MODE,
    DARK_MODE,
    MATCH_SYSTEM_MODE,

    // Lead Type
    MAP,
    SAVE,

    // One-Click Lead
    ONE_CLICK_LEAD_SKIP,
    ONE_CLICK_LEAD_INTERESTED,
    REQUEST_TOUR_ONE_CLICK,
    ONE_CLICK_LEAD_SEE_MORE_LISTINGS,

    // PDP Sections
    PDP_SECTION_AMENITIES,
    PDP_SECTION_DESCRIPTION,
    PDP_SECTION_FEES,
    PDP_SECTION_FLOOR_PLANS,
    PDP_SECTION_GETTING_AROUND,
    PDP_SECTION_LEASING_TERMS,
    /**
     * This is separate from OFFICE_HOURS near the top, so the two values are reported as different
     * clicks.
     */
    PDP_SECTION_OFFICE_HOURS,
    PDP_SECTION_PARKING,
    PDP_SECTION_PET_POLICY,
    PDP_SECTION_SCHOOLS,
    PDP_SECTION_TCR,

    // PDP Floor Plan
    PDP_FLOOR_PLAN,
    PDP_FLOOR_PLAN_UNIT,

    // PDP TCR
    VIEW_TCR,

    // Photo category image tile click
    PHOTO_CATEGORY_IMAGE_TILE,

    // Building Detail Page
    BDP_LISTING,

    // App attribution source
    ATTRIBUTION_SOURCE,

    CLOSE_MATCH,
}
