/*
 * Holds shared composable lambdas for the onboarding flow: a scaffold preview and the pieces it
 * uses. These are empty body content, the "next" button labels, a back icon, and a column of
 * progress bars. The preview passes the empty content lambda into the scaffold. The other lambdas
 * are standalone slot contents for buttons, the top bar and progress.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText

internal object ComposableSingletonsOnboardingV2Common {

    /**
     * Builds the scaffold with a fresh SnackbarHostState, four no-op actions and the positional
     * value 1. scaffoldContent is declared further down but is read only when this lambda runs,
     * after the object has finished initializing. An initializer that read it eagerly at this
     * point would still see null.
     */
    val scaffoldPreview: @Composable () -> Unit = {
        OnboardingV2Scaffold(
            SnackbarHostState(),
            OnboardingV2Actions(
                backOnClick = {},
                skipOnClick = {},
                nextOnClick = {},
                logOutOnClick = {}
            ),
            1,
            content = scaffoldContent
        )
    }
    /**
     * Empty content, so the preview shows only the scaffold's own chrome.
     */
    val scaffoldContent: @Composable (ColumnScope.() -> Unit) = {}
    /**
     * Same label as leadAsyncButtonContent, so both lead buttons read "next".
     */
    val leadButtonContent: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) = {
        RentPrimaryButtonText(text = stringResource(id = R.string.next))
    }
    val leadAsyncButtonContent: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) = {
        RentPrimaryButtonText(text = stringResource(id = R.string.next))
    }
    /**
     * Unlike the decorative account icon, this one gets a content description, because the back
     * control is announced to accessibility services.
     */
    val backIconContent: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = stringResource(id = R.string.back),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
    /**
     * Stacks one progress bar for each page number from 1 to 4, top-aligned and start-aligned, so
     * all of them render together in a single column.
     */
    val progressBarsContent: @Composable (() -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OnboardingV2ProgressBar(pageNumber = 1)
            OnboardingV2ProgressBar(pageNumber = 2)
            OnboardingV2ProgressBar(pageNumber = 3)
            OnboardingV2ProgressBar(pageNumber = 4)
        }
    }
}
