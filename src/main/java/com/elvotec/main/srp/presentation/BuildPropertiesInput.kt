/*
 * Builds the properties input from a raw page state, keeping only the saved-listings map's keys as
 * saved ids; hidden ids pass through.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedListing

internal suspend fun buildPropertiesInput(
    state: SRPViewModel.RawPageState,
    map: Map<String, SavedListing>,
    collection: Collection<String>
) = SRPViewModel.PropertiesInput(
    rawState = state,
    savedIds = map.keys,
    hiddenIds = collection
)
