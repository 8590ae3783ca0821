package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.usecase.TrackingUseCase

interface ItemImpressionTrackerViewModel {
    /**
     * These defaults only delegate, so impression logic lives in ItemImpressionTracker.
     */
    val itemImpressionTracker: ItemImpressionTracker
    val trackingUseCase: TrackingUseCase

    /**
     * Call this function whenever the list of visible items on screen changes.
     */
    fun updateItemsOnScreen(visibleItems: List<Any>) {
        itemImpressionTracker.processOnScreenItems(visibleItems)
    }

    /**
     * Call this function when a list of visible items on screen has a single item changed.
     */
    fun updateItemOnScreen(visibleItem: Any) {
        // Goes through a separate tracker path instead of resending the whole visible list.
        itemImpressionTracker.processOnScreenSingleItem(visibleItem)
    }

    /**
     * Call this function en masse to generate a "fresh" list of impressions on your next call to
     * [updateItemsOnScreen].
     */
    fun resetImpressionTracking() {
        itemImpressionTracker.reset()
    }
}
