package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Renter's insurance requirement of a listing. [requirementInfo] is the requirement or its cost as
 * display text.
 */
@Parcelize
data class InsuranceFeeInfo(
    val disclosure: String? = null,
    val notes: String? = null,
    val requirementInfo: String? = null,
) : Parcelable
