package com.elvotec.main.srp.presentation

import com.elvotec.domain.usecase.CloseMatchFilter

/**
 * One tab of the close matches: the properties found by loosening the search with [filter], and
 * how many there are in all ([count] can be more than the properties loaded).
 */
data class CloseMatchOption(
    val count: Int,
    val filter: CloseMatchFilter,
    val properties: List<SrpUIItem.PropertyItem<*>>,
)
