/*
 * Drives the launcher screen's state, which starts as Loading, and waits until both the startup
 * tracking flag and remote configuration report ready before running startup initialization and
 * user loading on the IO dispatcher. It then compares a fixed version against the remotely
 * configured minimum: an unsupported version ends in NotSupported, otherwise Play's in-app update
 * info is queried. That query yields UpdateNeeded, carrying the manager and info the screen needs
 * to start the update, or Loaded. The screen reports the update outcome back through
 * updateResponse and the unsupported screen's button through handleError, and every transition
 * goes through the single launcherState flow.
 */
package com.elvotec.launcher.presentation

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.elvotec.base.foundation.usecase.StartupUseCase
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.SemanticVersion
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class LauncherViewModel(
    private val configuration: Configuration,
    private val locationUseCase: LocationUseCase,
    private val appUpdateManager: AppUpdateManager,
    override val trackingUseCase: TrackingUseCase,
    private val userUseCase: UserUseCase,
    private val startUpUseCase: StartupUseCase,
) : ViewModel(), ScreenTrackingViewModel {

    private val _launcherState = MutableStateFlow<LauncherState>(LauncherState.Loading)
    val launcherState: StateFlow<LauncherState> = _launcherState

    /**
     * Stays false until both sources emit true; with WhileSubscribed the combine only runs while
     * something collects it, which here is the wait in init.
     */
    private val isReadyToInitFlow: StateFlow<Boolean> =
        combine(
            startUpUseCase.trackingReadyStateFlow,
            configuration.ready
        ) { tracker, configuration -> tracker && configuration }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Any missing or unparsable version counts as supported, so a bad value never blocks launch;
     * with a minimum of 12.5.0 the fixed 12.4.0 compares lower and this becomes false. It is
     * computed once, on first read.
     */
    private val isVersionSupported: Boolean by lazy {
        val minVersionString = configuration.stringOrNull(RemoteConfigurationKeys.MIN_SUPPORTED_APP_VERSION)
            ?: return@lazy true // always returning true if conf is not provided
        val minVersion = SemanticVersion(minVersionString) ?: return@lazy true
        val currentVersion = SemanticVersion("12.4.0") ?: return@lazy true
        currentVersion >= minVersion
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Initialize only when tracking and configuration are ready
            isReadyToInitFlow.filter { it }.first()
            // Startup and user loading finish before the version check, so the lazy check reads
            // configuration that is already ready.
            startUpUseCase.initialize()
            userUseCase.loadUser()
            checkSupportedVersion {
                // Checking for update if only both version and startup initialization are done
                checkForUpdate()
            }
        }
    }

    /**
     * Suspends until the location flow emits, then returns true only when that first value is
     * null.
     */
    suspend fun showShouldOnboarding(): Boolean =
        locationUseCase.location.first()?.let { false } ?: true

    fun updateResponse(result: Int) {
        _launcherState.update {
            // Any result other than RESULT_OK, such as a cancelled update, ends in UpdateError.
            if (result == Activity.RESULT_OK) LauncherState.Loaded
            else LauncherState.UpdateError
        }
    }

    /**
     * The unsupported-version screen offers no way on, so its button ends the launcher the same
     * way a failed update does.
     */
    fun handleError() {
        _launcherState.update { LauncherState.UpdateError }
    }

    private fun checkSupportedVersion(
        onSuccess: () -> Unit,
    ) {
        // onSuccess runs synchronously on the calling coroutine; when the version is unsupported,
        // no update check happens.
        if (isVersionSupported) return onSuccess()
        _launcherState.update { LauncherState.NotSupported }
    }

    private fun checkForUpdate() {
        appUpdateManager.appUpdateInfo.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Only an available update with priority exactly 5 that allows the immediate flow
                // forces an update; anything else lets the launcher proceed.
                if (task.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && task.result.updatePriority() == 5
                    && task.result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    _launcherState.update { LauncherState.UpdateNeeded(appUpdateManager, task.result) }
                } else {
                    _launcherState.update { LauncherState.Loaded }
                }
            } else {
                // A failed lookup is treated like no update, so Play errors never leave the
                // launcher in Loading.
                _launcherState.update { LauncherState.Loaded }
            }
        }
    }
}
