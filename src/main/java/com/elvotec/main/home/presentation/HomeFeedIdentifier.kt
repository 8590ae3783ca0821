/*
 * Maps each home feed section to its raw string key, with a lookup back from that key.
 */
package com.elvotec.main.home.presentation

import kotlinx.serialization.Serializable

@Serializable
enum class HomeFeedIdentifier(val value: String) {
    RECOMMENDED("recommended_properties"),
    RECENTLY_UPDATED("recently_updated"),
    RECENTLY_VIEWED("recently_viewed"),
    POPULAR_PROPERTIES("popular_properties"),
    NEARBY_PROPERTIES("properties_nearby"),
    ;

    companion object {
        /**
         * Matches the key exactly and returns null for unknown input, for example "nearby" gives
         * null.
         */
        fun safeValueOf(rawValue: String) = HomeFeedIdentifier.entries.firstOrNull { it.value == rawValue }
    }
}
