/*
 * Emits whether outdoor Street View imagery exists at a coordinate: true only for an OK status,
 * false otherwise.
 */
package com.elvotec.base.foundation.utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.Source
import com.google.maps.android.Status
import com.google.maps.android.StreetViewUtils
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean>.streetViewIsEnabled(latLng: LatLng?) {
    // A null coordinate emits nothing, not false.
    latLng?.let {
        val status = StreetViewUtils.fetchStreetViewData(
            latLng = it,
            "YOUR_GOOGLE_MAPS_API_KEY",
            Source.OUTDOOR
        )
        emit(status == Status.OK)
    }
}
