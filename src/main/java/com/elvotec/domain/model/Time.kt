/*
 * Holds nullable open, close and comment strings that can be passed as an Android Parcelable or
 * serialized with kotlinx.serialization.
 */
package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Time(
    val open: String?,
    val close: String?,
    val comment: String?,
) : Parcelable
