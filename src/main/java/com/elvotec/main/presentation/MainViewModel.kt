package com.elvotec.main.presentation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.extensions.isPermissionAskedForFirstTime
import com.elvotec.base.foundation.extensions.openGooglePlayIntentReview
import com.elvotec.base.foundation.extensions.permissionAskedForFirstTime
import com.elvotec.base.foundation.usecase.AppReviewUseCase
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingActiveTab
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.PushNotificationsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The main shell's state: which tab opens first, the active tab for tracking, the push
 * notification permission prompt and its rationale, and the store review prompt. Also used by
 * EditSavedActivity, which asks for the same permission when push is switched on for a search.
 */
class MainViewModel(
    private val configuration: Configuration,
    private val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val pushNotificationsUseCase: PushNotificationsUseCase,
    private val appReviewUseCase: AppReviewUseCase,
) : ViewModel(), ScreenTrackingViewModel {

    private val _pushNotificationsShowPromptState = MutableStateFlow(false)

    /**
     * True while the system permission dialog should be shown; the screen's Prompter launches it.
     */
    val pushNotificationsShowPromptState: StateFlow<Boolean> = _pushNotificationsShowPromptState.asStateFlow()

    private val _showNotificationsPermissionRationaleState = MutableStateFlow(false)

    /**
     * True while the "notifications are off, open settings" rationale should be shown.
     */
    val showNotificationsPermissionRationaleState: StateFlow<Boolean> =
        _showNotificationsPermissionRationaleState.asStateFlow()

    /**
     * Emits each time the user is due to be asked for a store review.
     */
    val promptForAppReviewNeeded: Flow<Unit> = appReviewUseCase.promptNeeded

    /**
     * The stored start feature, read once: the navigation graph needs its first destination
     * synchronously while it is first composed.
     */
    private val storedStartFeature: StartFeature by lazy {
        runBlocking { userUseCase.startFeature.first() }
    }

    /**
     * Whether the system dialog was already requested by this view model. The dialog pauses the
     * activity, so without this every resume after a denial would ask again.
     */
    private var permissionPrompted = false

    /**
     * The feature the launch asked for, otherwise the one stored last. The home feed can be switched
     * off remotely after it was stored, so it then falls back to the list of results.
     */
    fun getStartFeature(initialFeature: StartFeature?): StartFeature {
        val startFeature = initialFeature ?: storedStartFeature
        return if (startFeature == StartFeature.HOME_FEED && !isHomeFeedEnabled()) {
            StartFeature.SRP_LIST
        } else {
            startFeature
        }
    }

    fun isHomeFeedEnabled(): Boolean =
        configuration.boolean(RemoteConfigurationKeys.HOME_FEED_ENABLED, false)

    fun storeStartFeature(startFeature: StartFeature) {
        viewModelScope.launch {
            userUseCase.storeStartFeature(startFeature)
        }
    }

    /**
     * The active tab is a global parameter, so every later event carries it.
     */
    fun setActiveTab(activeTab: TrackingActiveTab) {
        trackingUseCase.setGlobalParameter(TrackingParameterName.ACTIVE_TAB, activeTab.rawValue)
    }

    /**
     * Reports the first tab as if it had been picked, since no tab click happens on launch.
     */
    fun trackInitialFeature(initialFeature: StartFeature?) {
        when (getStartFeature(initialFeature)) {
            StartFeature.HOME_FEED -> {
                setActiveTab(TrackingActiveTab.HOME_FEED)
                trackScreenView(TrackingScreenName.HOME_FEED)
            }
            StartFeature.SRP_LIST -> {
                setActiveTab(TrackingActiveTab.SRP)
                trackScreenView(TrackingScreenName.SRP_LIST)
            }
            StartFeature.SRP_MAP -> {
                setActiveTab(TrackingActiveTab.SRP)
                trackScreenView(TrackingScreenName.SRP_MAP)
            }
            StartFeature.SAVED_SEARCHES -> {
                setActiveTab(TrackingActiveTab.SAVED)
                trackScreenView(TrackingScreenName.SAVED)
            }
        }
    }

    /**
     * Keeps the stored opt-in in step with the system setting, which can change while the app is
     * in the background.
     */
    fun checkNotificationsState(isGranted: Boolean) {
        if (isGranted) {
            _showNotificationsPermissionRationaleState.value = false
        }
        viewModelScope.launch {
            pushNotificationsUseCase.updateNotificationsState(isGranted)
        }
    }

    /**
     * The answer to the system dialog.
     */
    fun enablePushNotifications(isGranted: Boolean) {
        _pushNotificationsShowPromptState.value = false
        trackingUseCase.trackEvent(
            TrackingEvent.PUSH_OPT_IN,
            mapOf(TrackingParameterName.OPT_IN_PUSH_STATE to isGranted),
        )
        checkNotificationsState(isGranted)
    }

    /**
     * Asks for POST_NOTIFICATIONS, a runtime permission only from API 33, once per view model. The
     * first call after the dialog was requested marks the permission as asked, so only denials
     * after the first one bring up the rationale.
     */
    fun promptPushNotificationsPermission(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return

        if (permissionPrompted) {
            if (context.isPermissionAskedForFirstTime(permission)) {
                context.permissionAskedForFirstTime(permission)
            }
            return
        }
        permissionPrompted = true
        trackingUseCase.trackEvent(TrackingEvent.PUSH_PROMPT, emptyMap())
        _pushNotificationsShowPromptState.value = true
    }

    fun showNotificationPermissionRationale() {
        _showNotificationsPermissionRationaleState.value = true
    }

    fun closeNotificationsPermissionRationale() {
        _showNotificationsPermissionRationaleState.value = false
    }

    /**
     * Clears the rationale once it was handled, so a later denial can show it again.
     */
    fun resetNotificationPermissionRationale() {
        _showNotificationsPermissionRationaleState.value = false
    }

    /**
     * The Play in-app review library is not part of the app, so the review is asked for on the
     * store listing, as the account screen's "Rate us" does. The prompt is recorded first so the
     * user is not asked again too soon.
     */
    fun promptForAppReview(activity: Activity) {
        viewModelScope.launch {
            appReviewUseCase.onPrompted()
            activity.openGooglePlayIntentReview()
        }
    }
}
