package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Lowest and highest value of a group, such as the prices or bed counts of matching units.
 */
@Parcelize
@Serializable
data class AggregatesLowHigh(
    val low: Int?,
    val high: Int?,
) : Parcelable
