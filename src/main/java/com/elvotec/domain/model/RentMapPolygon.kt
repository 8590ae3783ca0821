package com.elvotec.domain.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/**
 * A polygon of a search area's shape: the outer boundary and the holes cut out of it.
 */
@Parcelize
data class RentMapPolygon(
    val outerBoundary: List<LatLng>,
    val holes: List<List<LatLng>>,
) : Parcelable
