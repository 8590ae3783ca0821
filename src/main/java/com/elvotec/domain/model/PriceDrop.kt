package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Price drops of a listing: the overall drop and the drop of each floor plan.
 */
@Parcelize
@Serializable
data class PriceDrop(
    val overall: Int?,
    val floorPlansPriceDrop: List<FloorPlanPriceDrop>?,
) : Parcelable
