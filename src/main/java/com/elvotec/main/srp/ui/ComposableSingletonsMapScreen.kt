/*
 * Supplies the map screen as composable lambdas filled with empty or default inputs: no buildings,
 * no selected listing, zero nav bar height and loading off. surfaceLambda then hosts that same
 * screen inside a Material Surface whose background is the theme's surface color.
 */
@file:Suppress("TestFunctionName")

package com.elvotec.main.srp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.main.srp.presentation.RentMapActions

internal val mapScreenLambda = @Composable {
    // The card CTA factory ignores the listing and breadcrumb it receives, so every card gets one
    // Request Tour entry whose action does nothing. The final 10 is passed by position after the
    // named arguments.
    MapScreen(
        innerPaddings = PaddingValues(),
        navBarHeight = 0,
        location = Location(),
        buildings = SnapshotStateList(),
        selectedListing = null,
        mapActions = RentMapActions({ }),
        savedSearchActions = SavedSearchActions(),
        listingCardActions = ListingCardActions(ctaFactory = { listing, breadcrumb ->
            mutableMapOf(
                CTAType.REQUEST_TOUR to CTAData(title = "Request Tour", action = { clickType, breadcrumb -> })
            )
        }),
        savedSearchMode = SavedSearchMode.Create,
        filtersCount = 0,
        onFiltersClick = {  },
        isLoading = false,
        mapConfig = RentMapConfig(),
        listingTrackingActions = ListingTrackingActions(),
        onBuildingClicked = {  },
        onListingClicked = {  },
        10
    )
}

/**
 * Reads mapScreenLambda while it is being initialized. This relies on that value being declared,
 * and so initialized, earlier in this file, since top-level values initialize in declaration
 * order.
 */
internal val `surfaceLambda` = @Composable {
    Surface(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        content = mapScreenLambda
    )
}
