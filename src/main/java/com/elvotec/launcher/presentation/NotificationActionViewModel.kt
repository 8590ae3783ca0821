/*
 * Turns an optional notification action into a button-click tracking event that carries the
 * action's click type and screen name, then hands back the action's intent; with no action nothing
 * is tracked and null is returned.
 */
package com.elvotec.launcher.presentation

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.RentNotificationActionIntent
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.usecase.TrackingUseCase

class NotificationActionViewModel(
    override val trackingUseCase: TrackingUseCase,
    private val notificationActionIntent: RentNotificationActionIntent?,
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Tracks before returning, so each call logs one event; calling it twice tracks twice.
     */
    fun processNotificationsActionTagging(): Intent? {
        notificationActionIntent?.let {
            trackingUseCase.trackEvent(
                TrackingEvent.BUTTON_CLICK,
                mapOf(
                    TrackingParameterName.CLICK_TYPE to it.clickType,
                    TrackingParameterName.SCREEN to it.screenName
                )
            )
        }
        return notificationActionIntent?.intent
    }

}
