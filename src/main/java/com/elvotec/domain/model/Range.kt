package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A numeric range where either bound may be open (null).
 */
@Parcelize
@Serializable
data class Range(
    val min: Double? = null,
    val max: Double? = null,
) : Parcelable
