package com.elvotec.main.srp.presentation

import com.elvotec.base.foundation.utils.ListState

/**
 * The results of the current search as the list and the map show them: the cards loaded so far,
 * the total the search found and whether more pages can be loaded.
 */
data class PropertiesState(
    val items: List<SrpUIItem.PropertyItem<*>> = emptyList(),
    val total: Int = 0,
    val loadingState: ListState = ListState.InitialLoading,
    val hasMore: Boolean = false,
)
