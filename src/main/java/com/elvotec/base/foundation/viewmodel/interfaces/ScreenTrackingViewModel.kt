package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase

/**
 * A view model whose screen reports its views; open so a screen can add context parameters.
 */
interface ScreenTrackingViewModel {
    val trackingUseCase: TrackingUseCase

    fun trackScreenView(screenName: TrackingScreenName) {
        trackingUseCase.trackScreenView(screenName)
    }
}
