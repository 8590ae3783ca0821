/*
 * Looks up the listing whose id matches the selected id; a null id yields null.
 */
package com.elvotec.main.srp.presentation

internal fun findSelectedListing(
    state: PropertiesState,
    selectedListingId: String?
): SrpUIItem.PropertyItem<*>? {
    selectedListingId ?: return null
    return state.items.firstOrNull { item -> item.id == selectedListingId }
}
