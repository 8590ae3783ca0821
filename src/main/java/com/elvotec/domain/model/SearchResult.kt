/*
 * Bundles a query string with its optional location match and an optional list of saved searches.
 */
package com.elvotec.domain.model

data class SearchResult(
    val locationSearch: LocationSearch?,
    val savedSearches: List<SavedSearch>?,
    val query: String
)
