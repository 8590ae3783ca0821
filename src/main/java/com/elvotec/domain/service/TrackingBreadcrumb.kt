/*
 * Enumerates the UI origins that can be attached to a tracking event, each carrying a snake_case
 * rawValue string. Being Parcelable, a constant can be passed in a Bundle or navigation argument
 * between screens. The rawValue does not always echo the constant name;
 * BUILDING_DETAIL_PAGE_LISTINGS, for example, maps to bdp_listing_card.
 */
package com.elvotec.domain.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TrackingBreadcrumb(val rawValue: String) : Parcelable {
    // SRP
    SRP_LISTING_CARD("srp_listing_card"),
    MAP_LISTING_CARD("map_listing_card"),

    // Favorites
    FAVORITE_LISTING_CARD("favorite_listing_card"),

    PDP_INLINE_CONTACT_FORM_TOP("pdp_inline_contact_form_top"),
    PDP_STICKY_FOOTER("pdp_sticky_footer"),
    /**
     * The rawValue adds a word the name lacks (pdp_floorplan_sticky_footer), so compare against
     * rawValue rather than name when matching reported strings.
     */
    PDP_FLOORPLAN_FOOTER("pdp_floorplan_sticky_footer"),
    PDP_MAP_FOOTER("pdp_map_footer"),
    PDP_POPULAR_RENTALS_SECTION("pdp_popular_rentals_section"),

    HOME_FEED_RECOMMENDED_PROPERTIES("home_feed_recommended_properties"),
    HOME_FEED_RECENTLY_UPDATED("home_feed_recently_updated"),
    HOME_FEED_RECENTLY_VIEWED("home_feed_recently_viewed"),
    HOME_FEED_POPULAR_PROPERTIES("home_feed_popular_properties"),
    HOME_FEED_NEARBY_PROPERTIES("home_feed_nearby_properties"),

    /**
     * These pair one-to-one with the five home-feed sections above, each appending _see_all to the
     * matching rawValue.
     */
    HOME_FEED_RECOMMENDED_PROPERTIES_SEE_ALL("home_feed_recommended_properties_see_all"),
    HOME_FEED_RECENTLY_UPDATED_SEE_ALL("home_feed_recently_updated_see_all"),
    HOME_FEED_RECENTLY_VIEWED_SEE_ALL("home_feed_recently_viewed_see_all"),
    HOME_FEED_POPULAR_PROPERTIES_SEE_ALL("home_feed_popular_properties_see_all"),
    HOME_FEED_NEARBY_PROPERTIES_SEE_ALL("home_feed_nearby_properties_see_all"),

    // One Click Lead
    ONE_CLICK_LEAD_EMAIL("one_click_lead_email"),
    ONE_CLICK_LEAD_REQUEST("one_click_lead_request"),
    ONE_CLICK_LEAD_INLINE_FORM("one_click_lead_inline_form"),

    PDP_HIDING_FOOTER("pdp_hiding_footer"),
    PDP_CTA_INLINE("pdp_cta_inline"),

    // Media gallery
    MEDIA_GALLERY_FOOTER("media_gallery_footer"),
    FULL_SCREEN_MEDIA_GALLERY_FOOTER("full_screen_media_gallery_footer"),

    // Building Detail Page
    BUILDING_DETAIL_PAGE_LISTINGS("bdp_listing_card"),

    CLOSE_MATCH_LISTING_CARD("close_match_listing_card"),

    PDP_OFFICE_HOURS("pdp_office_hours"),
    /**
     * The lone semicolon closes the entry list, so new constants go above it and any properties or
     * functions would follow it.
     */
    ;
}
