package com.elvotec.domain.service

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Result

interface BuildingService {
    /**
     * Loads a building by its slug or its id, whichever the link or card gave, with its units.
     */
    suspend fun getBuilding(slugOrId: String): Result<Throwable, Pair<Building, List<Listing>>>
}
