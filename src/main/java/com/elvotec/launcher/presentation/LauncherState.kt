/*
 * Models the launcher's state for Compose as loading, not supported, update needed, update error
 * or loaded, and only UpdateNeeded carries data.
 */
package com.elvotec.launcher.presentation

import androidx.compose.runtime.Stable
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

@Stable
sealed class LauncherState {
    data object Loading: LauncherState()
    data object NotSupported: LauncherState()
    /**
     * Keeps the Play Core update manager and its update info together in one state value.
     */
    data class UpdateNeeded(
        val appUpdateManager: AppUpdateManager,
        val appUpdateInfo: AppUpdateInfo
    ): LauncherState()
    data object UpdateError: LauncherState()
    data object Loaded: LauncherState()
}
