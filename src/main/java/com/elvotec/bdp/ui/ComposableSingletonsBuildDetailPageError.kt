/*
 * Holds fixed composable values: an empty one, and an error page preview whose retry and back
 * callbacks do nothing.
 */
package com.elvotec.bdp.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBuildDetailPageError {

    // Composable content that renders nothing.
    val EmptyContent: @Composable () -> Unit = {}

    val BuildDetailPageErrorPreview: @Composable () -> Unit = {
        BuildingDetailsPageError(
            onRetry = {},
            onBack = {  }

        )
    }
}
