package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * One row of an income-restricted property's table: the income limit for a household size. Both
 * are display text, for example "$30,000" and "03+".
 */
@Parcelize
@Serializable
data class IncomeRestrictions(
    val maxAnnualIncome: String?,
    val maxOccupants: String?,
) : Parcelable
