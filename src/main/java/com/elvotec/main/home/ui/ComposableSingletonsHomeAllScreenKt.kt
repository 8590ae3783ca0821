/*
 * Provides two reusable composable lambdas: an empty content slot, and a back icon tinted with the
 * navigation bar button color.
 */
package com.elvotec.main.home.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor

internal val lambda1453185801: @Composable () -> Unit = {
    // コンテンツを表示しない
}

/**
 * The back icon takes its accessibility label from a string resource, so it follows the device
 * language.
 */
internal val lambda414324552: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = stringResource(R.string.back),
        tint = componentColor.navigationBarButton
    )
}
