package com.elvotec.persistence

import com.elvotec.domain.persistence.entity.FavoriteListing
import com.elvotec.domain.persistence.entity.LeadSubmission
import com.elvotec.domain.persistence.entity.Notification
import com.elvotec.domain.persistence.entity.ScreenView
import java.util.Date

/**
 * Thin access to the tables of [AppDatabase]; the DAOs are looked up per call, so nothing here
 * opens the database before it is first used.
 */
class PersistenceRepository(private val database: AppDatabase) {

    suspend fun insertNotification(notification: Notification): Long =
        database.notificationDao().insert(notification)

    suspend fun insertScreenView(screenView: ScreenView): Long =
        database.screenViewDao().insert(screenView)

    suspend fun insertFavoriteListing(favoriteListing: FavoriteListing): Long =
        database.favoriteListingDao().insert(favoriteListing)

    suspend fun insertLeadSubmission(leadSubmission: LeadSubmission): Long =
        database.leadSubmissionDao().insert(leadSubmission)

    suspend fun countLeadSubmissionsSince(listingId: String, since: Date): Int =
        database.leadSubmissionDao().countSince(listingId, since)
}
