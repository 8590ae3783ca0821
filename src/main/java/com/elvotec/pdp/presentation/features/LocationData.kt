/*
 * Holds a location and address strings for a detail screen, deriving a city/state/zip line, a flag
 * for whether both coordinates exist, and a navigation URI.
 */
package com.elvotec.pdp.presentation.features

import android.net.Uri
import com.elvotec.domain.model.DetailLocation
import java.net.URLEncoder

data class LocationData(val location: DetailLocation?, val address: String?, val addressFull: String?) {
    val cityStateZip = String.format(
        "%1s, %2s %3s",
        location?.city,
        location?.state,
        location?.zip
    )


    val showLocationSection: Boolean
        get() = location?.longitude != null && location.latitude != null

    fun directionsUri(): Uri {
        val navURI = String.format(
            "google.navigation:q=%s",
            URLEncoder.encode(
                addressFull ?: "${location?.latitude},${location?.longitude}",
                "UTF-8"
            )
        )
        return Uri.parse(navURI)
    }
}
