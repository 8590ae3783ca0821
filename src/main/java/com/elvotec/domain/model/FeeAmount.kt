package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The amount of a fee: a range from [min] to [max], or a [text] such as "Varies" when there is no
 * number.
 */
@Parcelize
data class FeeAmount(
    val text: String?,
    val min: Double?,
    val max: Double?,
) : Parcelable
