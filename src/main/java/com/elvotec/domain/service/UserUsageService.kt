package com.elvotec.domain.service

import com.elvotec.domain.model.Functionality
import kotlinx.coroutines.flow.Flow

/**
 * Counts app sessions and remembers which one-time functionalities have already run.
 */
interface UserUsageService {
    /**
     * Records one app session. Call it once per app start, before asking isFirstOpen or
     * isFirstRunFunctionality.
     */
    suspend operator fun invoke()

    /**
     * True the first time it is asked for a functionality, and on every call during the first
     * app open.
     */
    suspend fun isFirstRunFunctionality(functionality: Functionality): Boolean

    fun isFirstOpen(): Flow<Boolean>
}
