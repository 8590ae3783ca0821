package com.elvotec.main.account.presentation

import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName

/**
 * A view model behind one of the account sheets, which report how the user left them: the close
 * button (cancel) or the back arrow.
 */
interface SheetNavigationTrackingViewModel : ScreenTrackingViewModel {

    fun trackCancelClick(screenName: TrackingScreenName) {
        trackButtonClick(TrackingClickType.CANCEL, screenName)
    }

    fun trackBackClick(screenName: TrackingScreenName) {
        trackButtonClick(TrackingClickType.BACK, screenName)
    }

    private fun trackButtonClick(clickType: TrackingClickType, screenName: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.SCREEN to screenName,
            ),
        )
    }
}
