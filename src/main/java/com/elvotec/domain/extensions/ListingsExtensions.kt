/*
 * Gives listing helpers for three jobs. The first builds map camera bounds around property
 * locations, widened on each side by a fraction of their span. The second formats integer prices
 * as short dollar text. The third turns GeoJSON into RentMapPolygon lists. getZoneLatLngBounds
 * chains findMaxMins, calculateCameraViewPoints and getCenterOfArea, and relies on the bounds
 * build failing for an empty point list so it can fall back to the single given location.
 */
package com.elvotec.domain.extensions

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonParser
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.elvotec.domain.model.CameraViewCoordinates
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.RentMapPolygon
import com.elvotec.domain.model.asLatLng
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONException
import org.json.JSONObject

fun List<Property>.getZoneLatLngBounds(location: Location?): LatLngBounds? {
    return try {
        // A property without a location becomes the point 0.0, 0.0 and still counts toward the
        // extremes.
        val points = this.map { property -> LatLng(property.location?.lat ?: 0.0, property.location?.lng ?: 0.0) }
        getCenterOfArea(calculateCameraViewPoints(points))
    } catch (ex: Exception) {
        // Reached when the build throws, such as for an empty property list with no included
        // points. The result is a one-point bounds, or null if location is null as well.
        location?.asLatLng()?.let {
            LatLngBounds.builder().include(it).build()
        }
    }
}

fun Int?.getPriceText(): String {
    if (this != null) {
        // Takes 1_500 to "$1.5k", 999 to "$999", and zero or negatives to "$0" or "$-5".
        val priceFormatted = when (this) {
            in 1_000..999_999 -> getPriceFormatted(this, "$#.#k", 1_000)
            in 1_000_000..999_999_999 -> getPriceFormatted(this, "$#.#m", 1_000_000)
            in 1_000_000_000..Int.MAX_VALUE -> getPriceFormatted(this, "$#.#b", 1_000_000_000)
            else -> "$$this"
        }
        if (priceFormatted != null) {
            return priceFormatted
        }
    }
    // A null price gives " -- ".
    return " -- "
}

private fun getPriceFormatted(price: Int, pattern: String, byValue: Int): String {
    val decimalFormat = DecimalFormat(pattern).apply {
        roundingMode = RoundingMode.HALF_UP
    }
    // '$' and the letter are literal text and '#' drops a zero decimal. So 1_250_000 gives 1.25,
    // which rounds HALF_UP to "$1.3m", and 1_000 gives "$1k".
    return decimalFormat.format(1.0 * price / byValue)
}

fun JSONObject?.getGeoJsonParser(): GeoJsonParser? =
    try {
        // Malformed GeoJSON that makes the parser throw JSONException yields null.
        this?.let { GeoJsonParser(it) }
    } catch (exception: JSONException) {
        null
    }

fun GeoJsonParser?.rentMapPolygons(): List<RentMapPolygon>? = this?.let { parser ->
    val rentPolygons = ArrayList<RentMapPolygon>()
    // Each polygon inside a multipolygon becomes its own entry. Other geometry types are skipped,
    // and no features yields an empty list.
    parser.features?.forEach { geoJsonFeature ->
        if (geoJsonFeature.geometry is GeoJsonMultiPolygon) {
            val geoJsonMultiPolygon = geoJsonFeature.geometry as GeoJsonMultiPolygon
            geoJsonMultiPolygon.polygons.forEach { geoJsonPolygon ->
                rentPolygons.add(geoJsonPolygon.createRentPolygon())
            }
        } else if (geoJsonFeature.geometry is GeoJsonPolygon) {
            val geoJsonPolygon = geoJsonFeature.geometry as GeoJsonPolygon
            rentPolygons.add(geoJsonPolygon.createRentPolygon())
        }
    }
    return@let rentPolygons
}

private fun GeoJsonPolygon.createRentPolygon(): RentMapPolygon {
    // The first ring is kept as the outer boundary and the remaining rings as holes. At least one
    // ring is required.
    return RentMapPolygon(coordinates.first(), coordinates.drop(1))
}

private fun getCenterOfArea(points: List<LatLng?>): LatLngBounds {
    val builder: LatLngBounds.Builder = LatLngBounds.builder()
    for (point in points) {
        // Null points are skipped.
        point?.let { builder.include(LatLng(it.latitude, point.longitude)) }
    }
    return builder.build()
}

private fun calculateCameraViewPoints(points: List<LatLng>, pctView: Double = .1): List<LatLng> {
    val cameraViewCoordinates = findMaxMins(points)
    cameraViewCoordinates?.let {
        val yDiff = it.yMax - it.yMin
        val xDiff = it.xMax - it.xMin
        // x holds latitude and y holds longitude. For latitudes 40..41 and longitudes -74..-73 at
        // 0.1, the four points are (41, -72.9), (40, -74.1), (41.1, -73) and (39.9, -74).
        val startY = it.yMax + yDiff * pctView
        val endY = it.yMin - yDiff * pctView
        val startX = it.xMax + xDiff * pctView
        val endX = it.xMin - xDiff * pctView
        return listOf(
            LatLng(it.xMax, startY),
            LatLng(it.xMin, endY),
            LatLng(startX, it.yMax),
            LatLng(endX, it.yMin)
        )
    }
    // An empty result makes the bounds build throw, which the caller catches.
    return emptyList()
}

// Returns null for an empty list of points.
private fun findMaxMins(points: List<LatLng>): CameraViewCoordinates? {
    var yMax: Double? = null
    var yMin: Double? = null
    var xMax: Double? = null
    var xMin: Double? = null
    for (point in points) {
        // The first point seeds all four values. After that, each one only moves outward.
        yMax = if (yMax != null) (if (point.longitude > yMax) point.longitude else yMax) else point.longitude
        yMin = if (yMin != null) (if (point.longitude < yMin) point.longitude else yMin) else point.longitude
        xMax = if (xMax != null) (if (point.latitude > xMax) point.latitude else xMax) else point.latitude
        xMin = if (xMin != null) (if (point.latitude < xMin) point.latitude else xMin) else point.latitude
    }
    // All four values are set together, so this is null only when the list is empty.
    return if (yMax != null && yMin != null && xMax != null && xMin != null) {
        CameraViewCoordinates(yMax, yMin, xMax, xMin)
    } else {
        null
    }
}
