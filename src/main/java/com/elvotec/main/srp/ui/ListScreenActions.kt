package com.elvotec.main.srp.ui

import com.elvotec.domain.model.Sort

/**
 * A unified data class bundling all interactive actions for the list screen.
 *
 * @param loadMore triggered to load the next page.
 * @param refresh triggered to reload the list.
 * @param onSort triggered when the user changed the sort order.
 * @param onFiltersClick triggered when the filters button is clicked.
 * @param onCostsAndFeesAnnouncementDismiss triggered when the costs and fees announcement is dismissed.
 */
data class ListScreenActions(
    val loadMore: () -> Unit = {},
    val refresh: () -> Unit = {},
    val onSort: (Sort?) -> Unit,
    val onFiltersClick: () -> Unit = {},
    val onCostsAndFeesAnnouncementDismiss: () -> Unit,
)
