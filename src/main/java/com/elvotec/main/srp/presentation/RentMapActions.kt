/*
 * Bundles the rent map's callbacks: only changeBottomNavVisibility is required, the others default
 * to doing nothing, and saveLocation must run in a coroutine.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Location

data class RentMapActions(
    val changeBottomNavVisibility: (Boolean) -> Unit,
    val selectListing: (String) -> Unit = { /* no-op */ },
    val unselectListing: () -> Unit = { /* no-op */ },
    val saveLocation: suspend (Location) -> Unit = { /* no-op */ },
    val saveZoomLevel: (Float) -> Unit = { /* no-op */ },
)
