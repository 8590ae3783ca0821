package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A place to search in: a city, neighborhood, zip, the device position or a map area. [id] also
 * marks the special kinds ([CURRENT_LOCATION_ID], [MAP_LOCATION_ID], [SAVED_SEARCH_ID]). [bbox]
 * holds west, south, east and north bounds for map searches.
 */
@Parcelize
@Serializable
data class Location(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val locationSlug: String? = null,
    val seoPath: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val bbox: List<Double>? = null,
    val city: String? = null,
    val stateAbbr: String? = null,
    val zip: String? = null,
) : Parcelable {
    @IgnoredOnParcel
    val isMapLocation: Boolean
        get() = id == MAP_LOCATION_ID

    @IgnoredOnParcel
    val isSavedSearchLocation: Boolean
        get() = id == SAVED_SEARCH_ID

    /**
     * True when the bounding box is at most [maxWidth] degrees of longitude wide. A location
     * without a valid bounding box is never under the size.
     */
    fun isBBoxUnderSize(maxWidth: Double): Boolean =
        runCatching { bbox?.getBBoxWidth() }.getOrNull()?.let { it <= maxWidth } ?: false
}

fun Location.isMapLocation(): Boolean = isMapLocation
