/*
 * Stores the favorite, open, pdp and lead counters, a ready-for-prompt flag, and the version and
 * instant of the last review prompt, each readable as a flow. openCount has no setter here.
 */
package com.elvotec.domain.stores

import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppReviewStorage {
    val favoriteCount: Flow<Int>
    suspend fun setFavoriteCount(count: Int)
    val openCount: Flow<Int>
    val pdpCount: Flow<Int>
    suspend fun setPdpCount(count: Int)
    val leadCount: Flow<Int>
    suspend fun setLeadCount(count: Int)
    var readyForPrompt: StateFlow<Boolean>
    suspend fun setReadyForPrompt(ready: Boolean)
    val promptedVersion: Flow<String>
    val promptedDate: Flow<Instant>
    suspend fun setReviewPrompted(version: String, date: Instant)
}
