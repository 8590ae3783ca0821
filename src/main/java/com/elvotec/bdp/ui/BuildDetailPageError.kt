/*
 * Shows the error state for the building details screen: an empty top bar with a back button over
 * an error message with a retry button. It holds no state and only passes the two taps to the
 * callbacks the caller supplies. The preview at the end renders it with callbacks that do nothing.
 */
package com.elvotec.bdp.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.RentRoundColorChangingButton
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor

/**
 * TopAppBar is marked experimental in Material3, so this opt-in is needed to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BuildingDetailsPageError(
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // The back button carries the "Back" test tag, and the Scaffold's inner padding goes to
    // ErrorView so the message sits below the top bar.
    Scaffold(topBar = {
        TopAppBar(
            title = {},
            navigationIcon = {
                RentRoundColorChangingButton(
                    modifier = Modifier.semantics { testTag = "Back" }
                        .padding(start = 12.dp),
                    iconResource = R.drawable.ic_back,
                    contentDescriptionResource = R.string.back,
                    iconTint = componentColor.detailsToolbarForegroundScrolled,
                    buttonColor = Color.Black.copy(alpha = 0.6f),
                    onClick = onBack
                )
            }
        )
    }) { innerPadding ->
        ErrorView(
            modifier = Modifier.padding(innerPadding),
            title = stringResource(R.string.something_went_wrong),
            buttonText = stringResource(R.string.try_again),
            buttonClick = onRetry
        )
    }
}

@ThemeModePreviews
@DevicePreviews
@Composable
private fun BuildingDetailsPageErrorPreview() {
    PreviewAppTheme {
        // Empty lambdas mean tapping either button in the preview has no effect.
        BuildingDetailsPageError(onBack = {}, onRetry = {})
    }
}
