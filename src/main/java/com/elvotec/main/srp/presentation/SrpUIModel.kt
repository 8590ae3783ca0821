package com.elvotec.main.srp.presentation

internal const val PRICE_ZOOM_THRESHOLD = 13f // zoom level that determines whether we should use price labels for markers.
internal const val MAX_PRICED_MARKERS = 30 // maximum number of markers that can be displayed with price labels at a time.
/**
 * Zoom bounds on the same scale as PRICE_ZOOM_THRESHOLD, which lies between them.
 */
internal const val MIN_ZOOM = 5f
internal const val MAX_ZOOM = 21f
