package com.elvotec.school.ui

import androidx.lifecycle.ViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.usecase.TrackingUseCase

/**
 * The schools disclaimer sheet only reports: its view and a "learn more" link that could not be
 * opened.
 */
class SchoolDisclaimerViewModel(
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), ScreenTrackingViewModel {

    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }
}
