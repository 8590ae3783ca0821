package com.elvotec.base.foundation.activity.interfaces

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import com.elvotec.domain.model.AppTheme
import com.elvotec.main.account.presentation.AppSettingsViewModel
import kotlinx.coroutines.flow.StateFlow
import org.koin.androidx.viewmodel.ext.android.viewModel

open class ThemeSettingActivity : ComponentActivity() {

    /* Activity-scoped view model resolved through Koin */
    private val appSettingsViewModel: AppSettingsViewModel by viewModel()

    /*
     * Exposes the stored app theme so that subclasses can apply it
     * to their content
     */
    fun getAppThemeState(): StateFlow<AppTheme> = appSettingsViewModel.storedAppTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, so the window is already set up when a
        // subclass sets its content in its own onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
    }
}
