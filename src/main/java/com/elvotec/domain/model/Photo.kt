package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only photoId is required. Other fields default to null, including during decoding.
 */
@Serializable
@Parcelize
data class Photo(
    /**
     * The ID for the photo.
     */
    val photoId: String,
    val attributionId: String? = null,
    val caption: String? = null,
    val category: String? = null,
    val displayName: String?= null
) : Parcelable
