package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One parking option of a listing. Fees are display text, for example "$100".
 */
@Parcelize
data class Parking(
    val type: String? = null,
    val perSpaceFee: String? = null,
    val assigned: Boolean? = null,
    val assignedFee: String? = null,
    val comments: String? = null,
    val totalSpaces: Int? = null,
) : Parcelable
