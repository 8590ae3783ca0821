/*
 * Reads an optional StartFeature from the launch intent, builds the search-results and
 * feature-alert view models, and hosts the Compose navigation graph, whose listing clicks open
 * PDPActivity. MainViewModel is the shared state: it resolves the start feature, drives the
 * notification permission prompt and emits app-review requests. onResume reports the current
 * notification setting and may trigger the permission request, whose result flows back into the
 * view model. newIntent writes the same "INITIAL_FEATURE" key that onCreate reads.
 */
package com.elvotec.main.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.core.app.NotificationManagerCompat
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.composable.widgets.Prompter
import com.elvotec.base.foundation.extensions.isPermissionAskedForFirstTime
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.main.featurealert.presentation.FeatureAlertViewModel
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.pdp.ui.PDPActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class MainActivity : ThemeSettingActivity() {

    private val mainViewModel by viewModel<MainViewModel>()

    /**
     * Registered as a property initializer because the launcher must exist before the activity is
     * started.
     */
    private val pushNotificationActivityResult = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        mainViewModel.enablePushNotifications(isGranted)
        // The rationale is shown only for a denial that is not the first time this permission was
        // asked.
        if (!isGranted && !isPermissionAskedForFirstTime(Manifest.permission.POST_NOTIFICATIONS)) {
            mainViewModel.showNotificationPermissionRationale()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The typed getSerializableExtra overload exists only from API 33; on both paths a
            // missing or wrongly typed extra gives null.
            val initialFeature = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(
                    "INITIAL_FEATURE",
                    StartFeature::class.java
                ) as? StartFeature
            } else {
                intent.getSerializableExtra("INITIAL_FEATURE") as? StartFeature
            }

            // The start feature resolved by MainViewModel from initialFeature, which may be null,
            // is handed to the SRP view model as a Koin parameter.
            val srpViewModel by viewModel<SRPViewModel> {
                parametersOf(mainViewModel.getStartFeature(initialFeature))
            }
            val featureAlertViewModel by viewModel<FeatureAlertViewModel>()

            // The initial feature is tracked only when the intent carries no data URI.
            if (intent.data == null) {
                mainViewModel.trackInitialFeature(initialFeature)
            }

            AppTheme(appThemeState = getAppThemeState()) {
                val featureAlert = featureAlertViewModel.getFeatureAlert()
                MainScreenNavGraph(mainViewModel, srpViewModel, initialFeature, featureAlert) { listing, originatingScreen, clickType ->
                    PDPActivity.start(
                        context = this,
                        listing = listing,
                        originatingScreen = originatingScreen,
                        extraTrackingParameters = buildMap {
                            // The click type is added only when non-null, otherwise no extra
                            // tracking parameters are sent.
                            clickType?.let { put(TrackingParameterName.CLICK_TYPE, it) }
                        }
                    )
                }

                if (Build.VERSION.SDK_INT >= 33) {
                    Prompter(promptState = mainViewModel.pushNotificationsShowPromptState) {
                        pushNotificationActivityResult.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }

                // Keyed on Unit, so collection starts once and lasts while this content stays
                // composed.
                LaunchedEffect(Unit) {
                    mainViewModel.promptForAppReviewNeeded.collect {
                        mainViewModel.promptForAppReview(this@MainActivity)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.checkNotificationsState(NotificationManagerCompat.from(this).areNotificationsEnabled())
        mainViewModel.promptPushNotificationsPermission(this)
    }

    companion object : KoinComponent {
        @JvmStatic
        fun newIntent(
            context: Context,
            startFeature: StartFeature? = null
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // A null startFeature is stored as a null extra, which onCreate reads back as null.
            intent.putExtra("INITIAL_FEATURE", startFeature)
            return intent
        }
    }
}
