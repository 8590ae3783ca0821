/*
 * Exposes the onboarding variant chosen from the injected configuration and records button clicks
 * on onboarding screens through the tracking use case. Each click method sends a BUTTON_CLICK
 * event that pairs a fixed click type with the screen passed in, so callers decide which screen is
 * reported. The class keeps no other state.
 */
package com.elvotec.onboarding.presentation

import androidx.lifecycle.ViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.onboarding.OnboardingFlow
import com.elvotec.onboarding.getOnboardingFlow

class OnboardingViewModel(
    override val trackingUseCase: TrackingUseCase,
    configuration: Configuration,
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Evaluated once when the view model is created, so the flow stays fixed for its lifetime,
     * including across configuration changes.
     */
    val whichFlow: OnboardingFlow = getOnboardingFlow(configuration)

    /**
     * The four track methods differ only in click type. Here a call with a given screen logs
     * BUTTON_CLICK with CLICK_TYPE NEXT and SCREEN set to that screen.
     */
    fun trackNextButton(screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.NEXT,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }

    fun trackSkipButton(screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.SKIP,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }

    fun trackCloseButton(screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.CLOSE,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }

    fun trackBackClick(screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.BACK,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }
}
