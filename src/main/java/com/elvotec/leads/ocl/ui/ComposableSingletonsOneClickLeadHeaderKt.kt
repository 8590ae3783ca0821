/*
 * Holds two composable lambdas that render the one-click lead headers: the success header for an
 * EMAIL lead, and the skipped header, which takes no arguments.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.runtime.Composable
import com.elvotec.leads.ocl.presentation.OCLLeadType

/** Shared composable lambdas for the one-click lead header previews. */
object `ComposableSingletons$OneClickLeadHeaderKt` {
    internal val `lambda$920065944`: @Composable () -> Unit = {
        OneClickLeadSuccessHeader(
            type = OCLLeadType.EMAIL,
        )
    }

    internal val `lambda$_397088668`: @Composable () -> Unit = {
        OneClickLeadSkippedHeader()
    }
}
