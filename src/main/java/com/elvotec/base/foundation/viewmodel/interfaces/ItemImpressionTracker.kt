package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.usecase.TrackingUseCase

/**
 * Reports list items as they come on screen, each once until reset.
 */
interface ItemImpressionTracker {
    val trackingUseCase: TrackingUseCase

    fun processOnScreenItems(items: List<Any>)

    fun processOnScreenSingleItem(item: Any)

    fun reset()
}
