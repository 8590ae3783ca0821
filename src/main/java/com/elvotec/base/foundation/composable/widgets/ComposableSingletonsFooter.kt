/*
 * Provides two ready-made composable lambdas that each render a CTAFooter for the PDP sticky
 * footer breadcrumb with two call-to-action entries. Each action is wrapped in remember, so the
 * same lambda instance survives recomposition.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

// Sticky footer samples whose CTAs have no-op click handlers.
internal object ComposableSingletonsFooterKt {

    /**
     * Pairs Request Tour with Email, and mutableMapOf keeps insertion order, so REQUEST_TOUR is
     * iterated before EMAIL.
     */
    val `lambda$-1458475708`: @Composable () -> Unit = {
        CTAFooter(
            mutableMapOf(
                CTAType.REQUEST_TOUR to CTAData("Request Tour", action = remember { { _: TrackingClickType?, _: TrackingBreadcrumb? -> } }),
                CTAType.EMAIL to CTAData("Email", action = remember { { _: TrackingClickType?, _: TrackingBreadcrumb? -> } })
            ),
            TrackingBreadcrumb.PDP_STICKY_FOOTER
        )
    }

    /**
     * Same shape as the first lambda, with Call taking the place of Request Tour ahead of Email.
     */
    val `lambda$1664822918`: @Composable () -> Unit = {
        CTAFooter(
            mutableMapOf(
                CTAType.CALL to CTAData("Call", action = remember { { _: TrackingClickType?, _: TrackingBreadcrumb? -> } }),
                CTAType.EMAIL to CTAData("Email", action = remember { { _: TrackingClickType?, _: TrackingBreadcrumb? -> } })
            ),
            TrackingBreadcrumb.PDP_STICKY_FOOTER
        )
    }
}
