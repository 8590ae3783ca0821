package com.elvotec.domain.service

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Result

interface BuildingService {
    /**
     * Loads a building by its slug or its id, whichever the link or card gave.
     */
    suspend fun getBuilding(slugOrId: String): Result<Throwable, Building>
}
