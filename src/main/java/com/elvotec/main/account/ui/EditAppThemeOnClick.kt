package com.elvotec.main.account.ui

import com.elvotec.main.account.presentation.AppSettingsViewModel

/**
 * The theme sheet's submit button. Each pick is stored as soon as it is made, so submitting only
 * reports that the sheet was closed and closes it.
 */
internal suspend fun editAppThemeOnClick(
    appSettingsViewModel: AppSettingsViewModel,
    dismiss: () -> Unit,
) {
    appSettingsViewModel.trackScreenClose()
    dismiss()
}
