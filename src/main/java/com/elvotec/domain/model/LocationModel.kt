/*
 * Defines three string ID constants, measures the longitude span of a bounding box, and converts a
 * nullable Location into a map LatLng.
 */
package com.elvotec.domain.model

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs

const val CURRENT_LOCATION_ID = "CURRENTLOCATION"
const val MAP_LOCATION_ID = "MAPLOCATION"
const val SAVED_SEARCH_ID = "SAVEDSEARCH"


/**
 * Gets the x-axis width of the bounding latitude/longitude coordinates.
 */
internal fun List<Double>.getBBoxWidth(): Double {
    // Reads indexes 0 and 2 as the two longitudes and throws if the list has fewer than three
    // items; for example, [10.0, 50.0, 12.5, 52.0] gives 2.5.
    val lon1 =
        this.getOrNull(0) ?: throw IllegalArgumentException("List of doubles is not a valid bounding box.")
    val lon2 =
        this.getOrNull(2) ?: throw IllegalArgumentException("List of doubles is not a valid bounding box.")
    return abs(lon1 - lon2)
}

fun Location?.asLatLng(): LatLng? {
    // Returns null unless the receiver and both coordinates are set, so a point is never built
    // from partial data.
    if (this == null)
        return null
    if (this.lat == null)
        return null
    if (this.lng == null)
        return null
    return LatLng(this.lat!!, this.lng!!)
}
