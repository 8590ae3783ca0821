/*
 * Keeps two fixed composable lambdas: one draws CloseMatchHeaderTop, and the other shows that same
 * lambda inside a Surface colored with the theme's surfaceContainer.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Cached Compose lambdas for [CloseMatchHeaderTop], plain and wrapped in a surface.
 */
object ComposableSingletonsCloseMatchHeaderTopKt {
    internal val headerTopLambda: @Composable () -> Unit = {
        CloseMatchHeaderTop()
    }

    /**
     * Reuses headerTopLambda as the Surface content rather than calling CloseMatchHeaderTop again.
     */
    internal val headerTopSurfaceLambda: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.surfaceContainer,
            content = headerTopLambda,
        )
    }
}
