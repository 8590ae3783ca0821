/*
 * Returns a fixed SearchResult for previews that has two places, one listing and one saved search,
 * so each section of the results list has something to show.
 */
package com.elvotec.location.ui

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.LocationSearch
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SearchResult

/**
 * Sample results for the location search previews, with every section filled: places, a saved
 * search and a listing.
 */
internal object TestLocationDataFactory {
    fun searchResultLocations(): SearchResult {
        // The same Atlanta value is both the first place and the saved search's location. The
        // query "Atlan" is a prefix of both place names.
        val atlanta = Location(id = "atlanta-ga", name = "Atlanta, GA", city = "Atlanta", stateAbbr = "GA")
        return SearchResult(
            locationSearch = LocationSearch(
                locations = listOf(
                    atlanta,
                    Location(id = "atlantic-city-nj", name = "Atlantic City, NJ", city = "Atlantic City", stateAbbr = "NJ"),
                ),
                properties = listOf(
                    Listing(id = "1", name = "Northside View", addressFull = "3333 Lorem Ipsum Dr. Atlanta, GA"),
                ),
            ),
            savedSearches = listOf(SavedSearch(id = 1, name = "Atlanta, GA - <\$2,000", location = atlanta)),
            query = "Atlan",
        )
    }
}
