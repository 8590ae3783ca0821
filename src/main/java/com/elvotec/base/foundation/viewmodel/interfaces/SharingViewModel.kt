package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.usecase.TrackingUseCase

/**
 * A view model whose screen can share a property; the share itself is done by the share handler,
 * this only reports it.
 */
interface SharingViewModel {
    val trackingUseCase: TrackingUseCase

    fun onPropertyShared(property: Property, clickType: TrackingClickType? = null) {
        val params = buildMap<TrackingParameterName, Any> {
            put(TrackingParameterName.PROPERTY, property)
            // Like favouriting, the click type is sent only when the caller knows it.
            if (clickType != null) {
                put(TrackingParameterName.CLICK_TYPE, clickType)
            }
        }
        trackingUseCase.trackEvent(TrackingEvent.SHARE, params)
    }
}
