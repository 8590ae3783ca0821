package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

/**
 * One entry of the floor plan sheet's specials: an optional title (the unit it applies to), the
 * offer and when it ends.
 */
data class SpecialCouponData(
    val couponContent: String,
    val couponTitle: String? = null,
    val couponExpireDate: String? = null,
)
