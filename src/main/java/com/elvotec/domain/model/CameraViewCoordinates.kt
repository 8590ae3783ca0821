package com.elvotec.domain.model

/**
 * Extremes of a set of points: y is longitude and x is latitude.
 */
data class CameraViewCoordinates(
    val yMax: Double,
    val yMin: Double,
    val xMax: Double,
    val xMin: Double,
)
