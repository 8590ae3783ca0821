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
) : Parcelable {
    /**
     * The image URL under [baseUrl]. Photos of unpaid listings come from their third-party source
     * and may already carry an absolute URL, which is used as it is.
     */
    fun getUrl(baseUrl: String, isUnpaid: Boolean = false): String =
        if (isUnpaid && photoId.startsWith("http")) photoId else "$baseUrl$photoId"
}
