package com.elvotec.base.foundation.viewmodel.interfaces

/**
 * Impression callbacks a listing list hands down to its items; usually the view model's
 * ItemImpressionTrackerViewModel methods.
 */
data class ListingTrackingActions(
    val updateItemsOnScreen: (List<Any>) -> Unit = {},
    val updateItemOnScreen: (Any) -> Unit = {},
)
