package com.elvotec.domain.model

import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

/**
 * One rentable unit of a floor plan. [rent] is display text such as "$1,312". A null [isAvailable]
 * means availability is unknown.
 */
@Parcelize
data class FloorPlanUnit(
    val unitId: String? = null,
    val rent: String? = null,
    val minSqft: Int? = null,
    val dateAvailable: LocalDateTime? = null,
    val isAvailable: Boolean? = null,
    val coupon: Coupon? = null,
    val photos: List<Photo> = emptyList(),
) : Parcelable
