package com.elvotec.domain.service

import com.elvotec.domain.model.LocationSearch
import com.elvotec.domain.model.Result

/**
 * limit defaults to 5. Failures come back as a Throwable inside Result.
 */
interface LocationService {
    /**
     * Returns a list of possible locations by a text search
     * @param queryText The query to search
     * @param limit The max number of results
     */
    suspend fun locationSearch(
        queryText: String,
        limit: Int = 5
    ): Result<Throwable, LocationSearch>
}
