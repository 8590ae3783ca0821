package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Filters

/**
 * The close matches shown under a search with few results. [filters] are the user's own filters,
 * which the tab titles describe ("Outside your budget", "No pool"...).
 */
data class CloseMatchData(
    val filters: Filters?,
    val options: List<CloseMatchOption>,
)
