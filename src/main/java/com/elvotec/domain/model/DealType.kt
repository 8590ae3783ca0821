package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A kind of deal a listing offers, with the text shown for it.
 */
@Parcelize
@Serializable
data class DealType(
    val text: String?,
    val kind: DealTypeKind,
) : Parcelable
