package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Utilities the tenant pays for units with [bedCount] bedrooms, or for every unit when
 * [bedCount] is null. [monthlyTotal] is display text; [isEstimate] marks it as an estimate.
 */
@Parcelize
data class TenantPaidUtilitiesInfo(
    val bedCount: Int? = null,
    val notes: String? = null,
    val utilities: List<String>? = null,
    val monthlyTotal: String? = null,
    val isEstimate: Boolean? = null,
) : Parcelable
