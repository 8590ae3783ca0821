/*
 * Holds a reusable composable lambda that draws the back icon, labelled with the back string for
 * accessibility and tinted with the theme's navigation-bar button color.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.theme.getComponentColor

internal val `contactInfoBackIcon`: @Composable () -> Unit = {
    Icon(
    painter =  painterResource(id = R.drawable.ic_back),
    contentDescription = stringResource(id = R.string.back),
    tint = getComponentColor().navigationBarButton,
    )
}
