/*
 * A serializable and parcelable pairing of a day label with its list of times.
 */
package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OfficeHour(
    val day: String,
    val times: List<Time>
): Parcelable
