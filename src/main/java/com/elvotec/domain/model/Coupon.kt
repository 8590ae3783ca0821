package com.elvotec.domain.model

import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

/**
 * A special offer on a floor plan or unit.
 */
@Parcelize
data class Coupon(
    val displayText: String? = null,
    val expirationDate: LocalDateTime? = null,
    val restrictions: Restrictions? = null,
) : Parcelable
