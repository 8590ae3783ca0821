/*
 * A ViewModel that exposes its TrackingUseCase for screen tracking. Its getFeatureAlert returns
 * null.
 */
package com.elvotec.main.featurealert.presentation

import androidx.lifecycle.ViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.FeatureAlert
import com.elvotec.domain.usecase.TrackingUseCase

internal class FeatureAlertViewModel(
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), ScreenTrackingViewModel {
    fun getFeatureAlert(): FeatureAlert? {
        return null
    }
}
