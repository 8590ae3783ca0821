/*
 * Lets the user edit a saved search passed in the launching intent, shown as a Compose screen
 * whose form and error state come from EditSearchViewModel. MainViewModel drives the
 * push-notification permission flow. The saved search is read lazily from the "SAVED_SEARCH" extra
 * and passed in when the edit view model is created, so both depend on the intent built by
 * newIntent. The system back button, the on-screen back button and a successful done all finish
 * the activity.
 */
package com.elvotec.main.saved.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.composable.widgets.Prompter
import com.elvotec.base.foundation.extensions.isPermissionAskedForFirstTime
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.saved.presentation.EditSearchViewModel
import com.elvotec.main.srp.ui.SavedSearchPreferencesActions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class EditSavedActivity : ThemeSettingActivity() {

    /**
     * Read once on first access. From API 33 the typed getParcelableExtra is used. Older versions
     * use the untyped call with a safe cast, so an extra of another type gives null rather than a
     * crash.
     */
    private val savedSearch: SavedSearch? by lazy {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("SAVED_SEARCH", SavedSearch::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("SAVED_SEARCH") as? SavedSearch
        }
    }

    private val mainViewModel: MainViewModel by viewModel()
    /**
     * Creating this view model reads savedSearch, which may be null here even though the screen
     * itself is skipped in that case.
     */
    private val editSearchViewModel: EditSearchViewModel by viewModel {
        parametersOf(savedSearch)
    }

    /**
     * Registered as a field because the Activity Result API requires registration before the
     * activity reaches STARTED. The grant result is forwarded to MainViewModel either way.
     */
    private val pushNotificationActivityResult = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        mainViewModel.enablePushNotifications(isGranted = isGranted)
        // A denial shows the rationale only when isPermissionAskedForFirstTime reports false for
        // this permission.
        if (!isGranted && !isPermissionAskedForFirstTime(Manifest.permission.POST_NOTIFICATIONS)) {
            mainViewModel.showNotificationPermissionRationale()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared by the system back callback and the screen's back button, so both record the same
        // tracking event before finishing.
        val onBack = {
            editSearchViewModel.trackBackClick(TrackingScreenName.SAVED_SEARCH_EDIT)
            finish()
        }

        // Tied to this activity's lifecycle and enabled from the start, so every back press goes
        // through onBack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        })

        setContent {
            // Nothing is shown when the intent carries no saved search
            savedSearch ?: return@setContent
            AppTheme(getAppThemeState()) {
                val context = LocalContext.current

                EditSavedScreen(
                    searchSavedFormFlow = editSearchViewModel.searchSavedForm,
                    savedSearchPreferencesActions = SavedSearchPreferencesActions(
                        onPushNotificationChanged = { isChanged ->
                            editSearchViewModel.onSearchSavedPushNotificationChanged(isOn = isChanged)

                            if (isChanged && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                                // Turning push on while the system has notifications disabled sets
                                // the toggle back off and asks for permission instead.
                                editSearchViewModel.onSearchSavedPushNotificationChanged(isOn = false)
                                mainViewModel.promptPushNotificationsPermission(context = context)
                            }
                        },
                        onEmailNotificationChanged = remember(editSearchViewModel) {
                            // Remembered function references keyed on the view model keep the same
                            // callback instance across recompositions.
                            editSearchViewModel::onSearchSavedEmailNotificationChanged
                        },
                        onNameChanged = remember(editSearchViewModel) {
                            editSearchViewModel::onSearchSavedNameChanged
                        },
                        // The screen closes once the edit is stored; a failure keeps it open with
                        // the error shown.
                        onDone = { if (editSearchViewModel.onSearchSaved()) finish() }
                    ),
                    errorState = editSearchViewModel.savedSearchError,
                    resetErrorShowAction = remember(editSearchViewModel) {
                        editSearchViewModel::resetSavedSearchError
                    },
                    notificationsPermissionRationaleState = mainViewModel.showNotificationsPermissionRationaleState,
                    resetNotificationPermissionRationale = remember(mainViewModel) {
                        mainViewModel::closeNotificationsPermissionRationale
                    },
                    onBackClick = onBack
                )

                // When the prompt state asks for it, this launches the POST_NOTIFICATIONS request,
                // whose answer arrives in pushNotificationActivityResult.
                Prompter(promptState = mainViewModel.pushNotificationsShowPromptState) {
                    pushNotificationActivityResult.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume because the user may have changed the system notification
        // setting while the activity was in the background.
        mainViewModel.checkNotificationsState(
            isGranted = NotificationManagerCompat
                .from(this)
                .areNotificationsEnabled()
        )
        mainViewModel.promptPushNotificationsPermission(this)
    }

    /**
     * Implementing KoinComponent lets the companion inject the tracker without an activity
     * instance.
     */
    companion object : KoinComponent {

        private val tracker: TrackingUseCase by inject()

        @JvmStatic
        fun start(context: Context, savedSearch: SavedSearch) {
            context.startActivity(newIntent(context, savedSearch))
        }

        @JvmStatic
        fun newIntent(context: Context, savedSearch: SavedSearch) = Intent(
            context,
            EditSavedActivity::class.java
        ).apply {
            // The screen view is tracked each time an intent is built, before any activity is
            // started.
            tracker.trackScreenView(screenName = TrackingScreenName.SAVED_SEARCH_EDIT)
            // This key must match the one read by savedSearch, or the screen shows nothing.
            putExtra("SAVED_SEARCH", savedSearch)
        }
    }
}
