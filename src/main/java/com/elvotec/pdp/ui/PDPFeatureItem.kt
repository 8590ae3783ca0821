/*
 * Renders the list entry at a given index by passing that feature, the loaded details and the
 * screen-wide inputs held as fields to the PDPFeature composable.
 */
package com.elvotec.pdp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elvotec.domain.model.Listing
import com.elvotec.pdp.presentation.PDPState
import com.elvotec.pdp.presentation.features.InlineContactPropertyData
import com.elvotec.pdp.presentation.features.PDPFeature

internal class PDPFeatureItem(
    private val items: List<Any?>,
    private val state: PDPState,
    private val updatedActions: PDPActions,
    private val pdpConfig: PDPConfiguration,
    private val listing: Listing,
    private val inlineContactPropertyData: InlineContactPropertyData,
    private val onListingClicked: (Listing) -> Unit,
    private val isStreetViewEnabled: State<Boolean>,
) {
    @Composable
    fun Content(
        itemScope: LazyItemScope,
        itemIndex: Int,
    ) {
        // The cast throws unless the item at this index is a PDPFeature, so only feature indices
        // may be passed.
        val feature = items.get(itemIndex) as PDPFeature
        // Content must run only while state is PDPState.Loaded, or the cast throws; reading the
        // street view state here recomposes the item when it changes.
        com.elvotec.pdp.ui.PDPFeature(
            (state as PDPState.Loaded).pdpDetails,
            updatedActions,
            pdpConfig,
            feature,
            listing,
            inlineContactPropertyData,
            isStreetViewEnabled.value,
            onListingClicked,
        )
    }
}
