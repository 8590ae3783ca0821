/*
 * Launches the onboarding UI and hands over to the main screen when it ends. The companion builds
 * the launch intent and logs a screen view for the flow variant. onCreate renders the V1 or V2
 * navigation chosen by the view model under the app theme and supplies a finish callback.
 */
package com.elvotec.onboarding.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.ui.MainActivity
import com.elvotec.onboarding.OnboardingFlow
import com.elvotec.onboarding.getOnboardingFlow
import com.elvotec.onboarding.presentation.OnboardingViewModel
import com.elvotec.onboarding.v1.ui.OnboardingNavigationV1
import com.elvotec.onboarding.v2.ui.OnboardingNavigationV2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnboardingActivity : ThemeSettingActivity() {

    private val onboardingViewModel: OnboardingViewModel by viewModel()

    companion object : KoinComponent {

        private val tracker: TrackingUseCase by inject()
        private val configuration: Configuration by inject()

        @JvmStatic
        fun newIntent(context: Context): Intent {
            // The screen view is logged when the intent is built, not when the activity starts. V1
            // maps to ONBOARDING_LOCATION and V2 to ONBOARDING_LOCATION_V2.
            val screenName = when (getOnboardingFlow(configuration)) {
                OnboardingFlow.V1 -> TrackingScreenName.ONBOARDING_LOCATION
                OnboardingFlow.V2 -> TrackingScreenName.ONBOARDING_LOCATION_V2
            }
            tracker.trackScreenView(screenName)
            return Intent(context, OnboardingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme(getAppThemeState()) {
                // Keyed on the activity so the same callback survives recomposition.
                val onFinish: () -> Unit = remember(this) {
                    {
                        MainActivity.newIntent(this).apply {
                            // CLEAR_TASK with NEW_TASK empties the current task before starting
                            // the main screen, so back navigation cannot return to onboarding.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }.also { startActivity(it) }
                    }
                }

                // Only the V2 navigation receives the view model.
                when (onboardingViewModel.whichFlow) {
                    OnboardingFlow.V1 -> OnboardingNavigationV1(onFinished = onFinish)
                    OnboardingFlow.V2 -> OnboardingNavigationV2(onFinishOnboarding = onFinish, onboardingViewModel = onboardingViewModel)
                }
            }
        }
    }
}
