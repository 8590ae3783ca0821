/*
 * Keeps two fixed composable lambdas for the section info: one calls it with constant arguments,
 * and the other places that call inside a surfaceContainer-colored Surface.
 */
package com.elvotec.main.srp.ui.closematch

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.elvotec.domain.usecase.CloseMatchFilter

/**
 * Cached Compose lambdas for [CloseMatchSectionInfo], plain and wrapped in a surface.
 */
object ComposableSingletonsCloseMatchSectionInfoKt {
    /**
     * The arguments are the constants 32 and MaxPrice, so every call renders the same content.
     */
    internal val sectionInfoLambda: @Composable () -> Unit = {
        CloseMatchSectionInfo(32, CloseMatchFilter.MaxPrice)
    }

    internal val sectionInfoSurfaceLambda: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.surfaceContainer,
            content = sectionInfoLambda,
        )
    }
}
