package com.elvotec.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.theme.componentColor

/**
 * Shown instead of the splash when the remote minimum version is above the app's; the app can't
 * go on from here, so [onClick] is its only way out.
 */
@Composable
fun UnsupportedVersionScreen(onClick: () -> Unit) {
    // LauncherActivity paints the system bars this colour in this state, so the screen runs
    // under them without a seam.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(componentColor.navigationBarAlternateBackground)
            .systemBarsPadding(),
    ) {
        ErrorView(
            message = stringResource(R.string.your_app_needs_to_be_updated),
            buttonText = stringResource(R.string.update_application),
            buttonClick = onClick,
        )
    }
}
