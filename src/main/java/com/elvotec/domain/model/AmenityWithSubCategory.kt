package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An amenity with the category [name] and optional [subCategory] it is listed under, for example
 * "Dishwasher" under "In Unit Features" and "Appliances".
 */
@Parcelize
data class AmenityWithSubCategory(
    val amenity: String?,
    val name: String?,
    val subCategory: String?,
) : Parcelable
