package com.elvotec.persistence

import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.domain.persistence.entity.FavoriteListing
import com.elvotec.domain.persistence.entity.LeadSubmission
import com.elvotec.domain.persistence.entity.Notification
import com.elvotec.domain.persistence.entity.ScreenView
import java.time.Clock
import java.time.LocalDate
import java.util.Date

/**
 * The clock decides what "this month" is; it is the device clock and zone unless a test gives
 * another.
 */
class PersistenceServiceImp(
    private val repository: PersistenceRepository,
    private val clock: Clock = Clock.systemDefaultZone(),
) : PersistenceService {

    override suspend fun insertNotification(notification: Notification): Long =
        repository.insertNotification(notification)

    override suspend fun insertScreenView(screenView: ScreenView): Long =
        repository.insertScreenView(screenView)

    override suspend fun insertFavoriteListing(favoriteListing: FavoriteListing): Long =
        repository.insertFavoriteListing(favoriteListing)

    override suspend fun insertLeadSubmission(leadSubmission: LeadSubmission): Long =
        repository.insertLeadSubmission(leadSubmission)

    /**
     * The month starts at local midnight of its first day, in the clock's zone, as the user
     * counts months.
     */
    override suspend fun haveLeadSubmissionThisMonth(listingId: String): Int {
        val startOfMonth = LocalDate.now(clock)
            .withDayOfMonth(1)
            .atStartOfDay(clock.zone)
            .toInstant()
        return repository.countLeadSubmissionsSince(listingId, Date.from(startOfMonth))
    }
}
