package com.elvotec.main.ui

import com.elvotec.bdp.ui.BuildingDetailPage
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.location.dialog.LocationDialog
import kotlinx.serialization.serializer

/**
 * Screen views the main graph reports when a destination is reached. The tabs, the galleries and
 * the school disclaimer report their own views when they are opened, so only the destinations
 * reached without such a call are listed here.
 */
object TrackableRoutes {
    /**
     * A typed route reads as its serial name followed by its arguments ("name/{a}?b={b}"), so the
     * name alone identifies the destination.
     */
    private val screenNames: Map<String, TrackingScreenName> = mapOf(
        serializer<BuildingDetailPage>().descriptor.serialName to TrackingScreenName.BUILDING_DETAIL_PAGE,
        serializer<LocationDialog>().descriptor.serialName to TrackingScreenName.BUILDING_DETAIL_PAGE_MAP,
    )

    fun getScreenName(route: String): TrackingScreenName? =
        screenNames[route.substringBefore('/').substringBefore('?')]
}
