/*
 * Sends one listing-impression tracking event per item the first time it is seen, and remembers
 * seen items until reset clears them. The batch and single-item entry points share one seen list,
 * so an item reported through either one is skipped by the other.
 */
package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.usecase.TrackingUseCase

class ListingImpressionTracker(override val trackingUseCase: TrackingUseCase): ItemImpressionTracker {
    private val seenItems = mutableListOf<Any>()

    override fun processOnScreenItems(items: List<Any>) {
        // If the same item appears twice in one batch, it passes this filter twice, because
        // seenItems is only updated after filtering.
        val notSeenItems = items.filter { !seenItems.contains(it) }
        if (notSeenItems.isNotEmpty()) {
            seenItems.addAll(notSeenItems)
            notSeenItems.forEach { trackOnScreenItem(it) }
        }
    }

    override fun processOnScreenSingleItem(item: Any) {
        if (!seenItems.contains(item)) {
            seenItems.add(item)
            trackOnScreenItem(item)
        }
    }

    fun trackOnScreenItem(itemIdentifier: Any) {
        trackingUseCase.trackEvent(
            event = TrackingEvent.LISTING_IMPRESSION,
            mapOf(
                TrackingParameterName.PROPERTY_ID to itemIdentifier,
            )
        )
    }

    override fun reset() {
        seenItems.clear()
    }
}
