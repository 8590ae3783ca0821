/*
 * Renders one lazy-list row: the item at the given index becomes property UI state shown in a
 * property card, and that card's building and listing clicks go to the constructor callbacks.
 */
package com.elvotec.main.srp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.PropertyItemCard
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.main.srp.presentation.SrpUIItem
import com.elvotec.main.srp.presentation.toPropertyUiState

internal class ItemsIndexedContent(
    private val items: List<SrpUIItem>,
    private val listingCardActions: ListingCardActions,
    private val onBuildingClicked: (Building, TrackingClickType?) -> Unit,
    private val onListingClicked: (Listing, TrackingClickType?) -> Unit
) {
    @Composable fun LazyItemScope.ItemContent(index: Int) {
        // Precondition: the item at this index must be a PropertyItem, or this cast throws
        // ClassCastException.
        val item = items[index] as SrpUIItem.PropertyItem<*>

        // Both clicks are forwarded with a null TrackingClickType.
        PropertyItemCard(
            propertyUiState = item.toPropertyUiState(),
            listCardActions = listingCardActions,
            onBuildingClicked = { building -> onBuildingClicked(building, null) },
            onListingClicked = { listing -> onListingClicked(listing, null) }
        )
    }
}
