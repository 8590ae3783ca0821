package com.elvotec.location.ui

/**
 * Test tags of the location search rows; LocationSearchItem derives the tag of a row's text from
 * them.
 */
object ResultsTabScreenTestTags {
    const val LOCATION_SEARCH_BAR_ITEM = "location_search_results"
    const val LOCATION_SEARCH_BAR_RECENT_SEARCHES_ITEM = "saved_search_results"
}
