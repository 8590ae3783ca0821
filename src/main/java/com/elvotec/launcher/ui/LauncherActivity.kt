/*
 * Shows the splash screen and then acts on the LauncherState that the view model emits. Compose
 * collects the state, and each composition picks the bar colors, the screen to show and the splash
 * animation settings. A Loaded state sets the action that runs when the animation ends, which
 * starts the app with the onboarding flag. UpdateNeeded starts an immediate Play update, and its
 * result code returns to the view model through the activity result launcher. UpdateError, or a
 * failure to send the update intent, closes the activity.
 */
package com.elvotec.launcher.ui

import android.content.IntentSender
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.remember
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieConstants
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.launcher.presentation.LauncherState
import com.elvotec.launcher.presentation.LauncherViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

public class LauncherActivity : LauncherBaseActivity() {
  private val viewModel: LauncherViewModel by viewModel()

  /**
   * This is registered as a field so it exists before the activity starts. It passes the update
   * flow's result code to the view model.
   */
  private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
      viewModel.updateResponse(activityResult.resultCode)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // This is called before super.onCreate, as the splash screen library requires.
    installSplashScreen()

    super.onCreate(savedInstanceState)

    setContent {
      // Does nothing until the launcher state is loaded.
      var onCompleteAction: suspend () -> Unit = remember { {} }

      val state = viewModel.launcherState.collectAsStateWithLifecycle().value

      AppTheme(
        appThemeState = getAppThemeState(),
        customStatusBarColor = { when (state) {
          is LauncherState.NotSupported -> componentColor.navigationBarAlternateBackground
          else -> componentColor.splashBackground
        } },
        customNavBarColor = { when (state) {
          is LauncherState.NotSupported -> componentColor.navigationBarAlternateBackground
          else -> componentColor.splashBackground
        } },
        forceAppearanceLightStatusBars = state is LauncherState.NotSupported,
      ) {
        when (state) {
          is LauncherState.NotSupported -> {
            UnsupportedVersionScreen(onClick = viewModel::handleError)
          }
          is LauncherState.Loading -> { }
          is LauncherState.Loaded -> {
            // This replaces the no-op from remember, so the SplashAnimation call below starts the
            // app only once the state is Loaded.
            onCompleteAction = { startApp(viewModel.showShouldOnboarding()) }
          }
          is LauncherState.UpdateNeeded -> state.appUpdateManager.startUpdateFlow(state.appUpdateInfo)
          is LauncherState.UpdateError -> finish()
        }

        // Only Loading and Loaded have a config, so no splash animation is drawn for the other
        // states.
        val config = getSplashAnimationConfig(state) ?: return@AppTheme
        SplashAnimation(config, onCompleteAction)
      }
    }
  }

  private fun AppUpdateManager.startUpdateFlow(info: AppUpdateInfo) {
    try {
      // The IMMEDIATE type asks for the blocking full-screen update, and its outcome arrives in
      // activityResultLauncher.
      startUpdateFlowForResult(info, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
    } catch (e: IntentSender.SendIntentException) {
      Timber.e(e)
      finish()
    }
  }

  private fun getSplashAnimationConfig(state: LauncherState) = when (state) {
    is LauncherState.Loading -> {
      // Loading repeats the clip up to frame 40 forever, while Loaded plays the whole clip once.
      SplashAnimationAttrs(LottieConstants.IterateForever, LottieClipSpec.Frame(max = 40), true)
    }
    is LauncherState.Loaded -> SplashAnimationAttrs(1, LottieClipSpec.Frame(), false)
    else -> null
  }
}
