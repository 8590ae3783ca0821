/*
 * Records each app launch in local storage and reports usage figures to tracking. invoke raises
 * the stored open count, sets the first-session date once, works out whole days since install and
 * since the last session, sends these as user parameters, then stores now as the last session date
 * and tracks an app-opened event. isFirstOpen is true only while the stored count equals 1, so it
 * reflects whether invoke has run. isFirstRunFunctionality adds a functionality to storage
 * whenever it reports it as a first run.
 */
package com.elvotec.networking.service

import com.elvotec.domain.model.Functionality
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.service.UserUsageService
import com.elvotec.local.LocalStorageRepository
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserUsageServiceImpl(
    private val localStorageRepository: LocalStorageRepository,
    private val trackingService: TrackingService,
    private val clock: Clock = Clock.System
) : UserUsageService {

    override suspend fun invoke() {

        val now = clock.now()

        // If the stored count is 0, this gives 1, which isFirstOpen reads as the first open.
        val sessionCount = localStorageRepository.getAppOpenedCount().first() + 1
        localStorageRepository.setAppOpenedCount(sessionCount)

        val installDate = localStorageRepository.getFirstSessionDate().first().let {
            if (it == null) {
                localStorageRepository.setFirstSessionDate(now)
                now
            } else {
                it
            }
        }
        // With no stored last session, falling back to now makes daysSinceLastSession 0.
        val lastSessionDate = localStorageRepository.getLastSessionDate().first() ?: now

        // inWholeDays truncates, so 47 hours gives 1.
        val daysSinceInstall = (now - installDate).inWholeDays
        val daysSinceLastSession = (now - lastSessionDate).inWholeDays


        trackingService.setUserParameter(TrackingParameterName.SESSION_COUNT, sessionCount)
        trackingService.setUserParameter(TrackingParameterName.DAYS_SINCE_INSTALL_DATE, daysSinceInstall)
        trackingService.setUserParameter(TrackingParameterName.DAYS_SINCE_LAST_SESSION, daysSinceLastSession)


        // This write must follow the day calculations, or daysSinceLastSession would always be 0.
        localStorageRepository.setLastSessionDate(now)
        trackingService.trackEvent(TrackingEvent.APP_OPENED)
    }

    override suspend fun isFirstRunFunctionality(functionality: Functionality): Boolean {
        // While the count is 1, every call returns true and adds the functionality again, even if
        // it is already stored.
        val firstRun = if (isFirstOpen().first()) {
            true
        } else {
            localStorageRepository.getFunctionalities().first().let {
                !it.contains(functionality)
            }
        }
        if (firstRun) {
            localStorageRepository.addFunctionality(functionality)
        }
        return firstRun
    }

    override fun isFirstOpen(): Flow<Boolean> = localStorageRepository.getAppOpenedCount().map { it == 1 }
}
