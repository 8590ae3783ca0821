package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds

/**
 * What the results map draws for a search: the area's shape [polygons] and its [boundingBox], the
 * bounds around the results [zoneLatLongBounds], the area the user searched by moving the map
 * [mapLocation] and the camera the user left the map at [mapUiState].
 */
data class RentMapConfig(
    val polygons: List<RentMapPolygon>? = null,
    val boundingBox: LatLngBounds? = null,
    val zoneLatLongBounds: LatLngBounds? = null,
    val mapLocation: Location? = null,
    val mapUiState: CameraPosition? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A -1 count marks null polygons, so an empty list and null stay distinct.
            if (polygons == null) {
                writeInt(-1)
            } else {
                writeInt(polygons.size)
                polygons.forEach { writeParcelable(it, flags) }
            }
            writeParcelable(boundingBox, flags)
            writeParcelable(zoneLatLongBounds, flags)
            writeParcelable(mapLocation, flags)
            writeParcelable(mapUiState, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RentMapConfig> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(parcel: Parcel): RentMapConfig = with(parcel) {
                val classLoader = RentMapConfig::class.java.classLoader
                val polygonsSize = readInt()
                val polygons = if (polygonsSize < 0) {
                    null
                } else {
                    List(polygonsSize) { readParcelable<RentMapPolygon>(classLoader)!! }
                }
                RentMapConfig(
                    polygons = polygons,
                    boundingBox = readParcelable(LatLngBounds::class.java.classLoader),
                    zoneLatLongBounds = readParcelable(LatLngBounds::class.java.classLoader),
                    mapLocation = readParcelable(classLoader),
                    mapUiState = readParcelable(CameraPosition::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<RentMapConfig?> = arrayOfNulls(size)
        }
    }
}
