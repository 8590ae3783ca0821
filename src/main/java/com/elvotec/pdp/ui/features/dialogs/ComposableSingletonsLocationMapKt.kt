/*
 * Holds three composable lambdas as single shared instances: one that composes nothing, one that
 * opens LocationDialog at a fixed coordinate with two CTA entries, and one that shows
 * MapViewToggle with the Map tab selected; every callback here is a no-op.
 */
package com.elvotec.pdp.ui.features.dialogs

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.LatLng
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType

/**
 * Singleton composable lambdas for LocationMap.kt.
 */
internal object `ComposableSingletons$LocationMapKt` {
    /**
     * The body is empty, so invoking this lambda emits no UI.
     */
    internal val `lambda$387287981`: @Composable () -> Unit = { }

    /**
     * mutableMapOf keeps insertion order, so REQUEST_TOUR precedes EMAIL; the trailing false is
     * passed by position after the named onDismiss argument.
     */
    internal val `lambda$1569965366`: @Composable () -> Unit = {
        val ctas = mutableMapOf(
            CTAType.REQUEST_TOUR to CTAData("Request Tour", onClick = { _, _ -> }),
            CTAType.EMAIL to CTAData("Email", onClick = { _, _ -> }),
        )
        LocationDialog(
            location = LatLng(33.9852, -84.3429),
            ctas = ctas,
            onDismiss = {},
            false,
        )
    }

    internal val `lambda$505980954`: @Composable () -> Unit = {
        MapViewToggle(currentTab = RentTab.Map, onTabSelected = {})
    }
}
