package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The price drop of one floor plan, identified by [id].
 */
@Parcelize
@Serializable
data class FloorPlanPriceDrop(
    val id: String?,
    val priceDrop: Int,
) : Parcelable
