package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Restrictions attached to a coupon. The app does not show any of them yet, so all restrictions
 * are equal.
 */
@Parcelize
class Restrictions : Parcelable {
    override fun equals(other: Any?): Boolean = other is Restrictions

    override fun hashCode(): Int = Restrictions::class.hashCode()
}
