/*
 * Adapts the local storage repository to the app-review storage contract. The prompted version and
 * date, the open count and the lead, favorite and PDP counters pass straight through to it, while
 * the ready-for-prompt flag is kept only in memory.
 */
package com.elvotec.local

import com.elvotec.domain.stores.AppReviewStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlin.time.Instant

class AppReviewStore(private val localStorageRepository: LocalStorageRepository) : AppReviewStorage {
    /**
     * Starts false in each new instance and is never persisted.
     */
    private val _readyForPrompt = MutableStateFlow(false)
    override var readyForPrompt: StateFlow<Boolean> = _readyForPrompt

    override val promptedVersion: Flow<String> = localStorageRepository.promptForReviewVersion

    override val promptedDate: Flow<Instant> = localStorageRepository.promptForReviewDate
    override val openCount: Flow<Int> = localStorageRepository.getAppOpenedCount()

    override suspend fun setReadyForPrompt(ready: Boolean) {
        _readyForPrompt.update { ready }
    }

    override suspend fun setReviewPrompted(version: String, date: Instant) {
        // Version and date are two separate writes, and the version is written first.
        localStorageRepository.setPromptForReviewVersion(version)
        localStorageRepository.setPromptForReviewDate(date)
    }

    /**
     * These getters ask the repository again on every access rather than caching the result.
     */
    override val leadCount get() = localStorageRepository.leadEventsCount
    override val favoriteCount get() = localStorageRepository.favoriteEventsCount
    override val pdpCount get() = localStorageRepository.pdpVisitEventsCount
    override suspend fun setLeadCount(count: Int) = localStorageRepository.setLeadEventsCount(count)
    override suspend fun setFavoriteCount(count: Int) = localStorageRepository.setFavoriteEventsCount(count)
    override suspend fun setPdpCount(count: Int) = localStorageRepository.setPdpVisitEventsCount(count)
}
