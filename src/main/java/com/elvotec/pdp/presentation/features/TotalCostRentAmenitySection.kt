package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The amenity fee of a listing as display text with how often it is charged, and its note.
 */
@Parcelize
data class TotalCostRentAmenitySection(
    val value: String? = null,
    val isMonthly: Boolean = false,
    val isYearly: Boolean = false,
    val notes: String? = null,
) : Parcelable
