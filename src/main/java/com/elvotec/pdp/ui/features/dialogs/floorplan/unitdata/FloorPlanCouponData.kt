/*
 * Helps show coupons on floor plan unit data by checking a coupon's displayText against messages
 * already present and by turning an expiry date into a localized string.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.extensions.format
import com.elvotec.domain.model.Coupon
import java.time.LocalDateTime

private const val EXPIRES_DATE_FORMAT = "MMMM d, yyyy"

fun Coupon.isUniqueAmong(messageList: List<String?> = emptyList()): Boolean {
    if (messageList.isEmpty()) return true
    // Null entries never match, so a list holding only nulls still returns true.
    return messageList.none { it != null && it == displayText }
}

/** Returns null when the formatted date is blank. */
@Composable
fun LocalDateTime.formatCouponExpiration(): String? {
    return this.format(EXPIRES_DATE_FORMAT).takeUnless { it.isBlank() }?.let {
        stringResource(R.string.expires_date, it)
    }
}
