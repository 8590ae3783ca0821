package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The company managing a property. [nameSanitized] is the name stripped for display in compact
 * places.
 */
@Parcelize
@Serializable
data class PropertyManagementCompany(
    val name: String? = null,
    val nameSanitized: String? = null,
    val logo: Photo? = null,
    val description: String? = null,
    val website: String? = null,
) : Parcelable
