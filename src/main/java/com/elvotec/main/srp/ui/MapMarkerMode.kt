package com.elvotec.main.srp.ui

/**
 * How a result is drawn on the map: the selected one as a price callout, others as a price pill
 * while few enough are shown, or as a dot. [seen] dims a listing the user already opened;
 * [showBadge] marks one with a deal.
 */
sealed class MapMarkerMode {
    data class Selected(val text: String, val showBadge: Boolean = false) : MapMarkerMode()

    data class Price(val text: String, val seen: Boolean = false, val showBadge: Boolean = false) : MapMarkerMode()

    data class Dot(val seen: Boolean = false) : MapMarkerMode()
}
