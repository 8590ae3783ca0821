/*
 * Exposes the stored app theme as a state flow for the settings screen, saves theme choices back
 * through the settings use case, and reports close and theme clicks to tracking. The theme flow is
 * collected eagerly from construction, starting at MATCH_SYSTEM until the first stored value
 * arrives. Theme clicks are mapped to tracking click types by a private extension.
 */
package com.elvotec.main.account.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.AppSettingsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppSettingsViewModel(
    override val trackingUseCase: TrackingUseCase,
    val appSettingsUseCase: AppSettingsUseCase
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Observable app theme state.
     */
    val storedAppTheme: StateFlow<AppTheme> =
        appSettingsUseCase.getAppTheme()
            .stateIn(viewModelScope, SharingStarted.Eagerly, AppTheme.MATCH_SYSTEM)

    /**
     * Save provided app theme.
     */
    fun storeAppTheme(appTheme: AppTheme) {
        // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first;
        // the screen sees the new theme only when getAppTheme emits it into storedAppTheme.
        viewModelScope.launch {
            appSettingsUseCase.storeAppTheme(appTheme)
        }
    }

    /**
     * Track `CLOSE` button click [TrackingEvent].
     */
    fun trackScreenClose() {
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.CLOSE
            )
        )
    }

    /**
     * Track screen view and store the screen as a tracking context parameter.
     */
    override fun trackScreenView(screenName: TrackingScreenName) {
        // The default screen-view tracking runs first, and only then is the screen name set as the
        // SCREEN context parameter.
        super.trackScreenView(screenName)
        trackingUseCase.setContextParameter(TrackingParameterName.SCREEN, screenName)
    }

    /**
     * Track `Change App Theme` click [TrackingEvent].
     */
    fun trackThemeChange(appTheme: AppTheme) {
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to appTheme.toTrackingClickType()
            )
        )
    }

    /**
     * As an expression this when must cover every AppTheme value, so adding a theme stops
     * compiling until it has a click type here.
     */
    private fun AppTheme.toTrackingClickType() = when (this) {
        AppTheme.LIGHT -> TrackingClickType.LIGHT_MODE
        AppTheme.DARK -> TrackingClickType.DARK_MODE
        AppTheme.MATCH_SYSTEM -> TrackingClickType.MATCH_SYSTEM_MODE
    }
}
