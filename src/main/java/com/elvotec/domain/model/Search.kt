package com.elvotec.domain.model

/**
 * The search currently applied: where, with which filters and in which order.
 */
data class Search(
    val location: Location? = null,
    val filters: Filters? = null,
    val sort: Sort? = null,
)
