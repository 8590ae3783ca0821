package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How many times a fee can be charged, for example one pet rent per pet. A null bound is open.
 */
@Parcelize
data class FeeCounter(
    val min: Int?,
    val max: Int?,
) : Parcelable {
    /**
     * A fee can be switched on and off when it is optional (none required) and at least one can
     * be added.
     */
    fun isSelectable(): Boolean = (min ?: 0) <= 0 && (max == null || max > 0)
}
