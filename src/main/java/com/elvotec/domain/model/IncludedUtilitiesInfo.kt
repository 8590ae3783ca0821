package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Utilities included in the base rent, with a note about them.
 */
@Parcelize
data class IncludedUtilitiesInfo(
    val notes: String? = null,
    val utilities: List<String>? = null,
) : Parcelable
