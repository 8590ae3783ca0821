/*
 * Holds one fixed composable that previews the loading page with no arguments.
 */
package com.elvotec.bdp.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBuildingDetailPageLoading {

    val BuildingDetailPageLoadingPreview: @Composable () -> Unit = {
        BuildingDetailPageLoading()
    }
}
