package com.elvotec.domain.persistence

import com.elvotec.domain.persistence.entity.FavoriteListing
import com.elvotec.domain.persistence.entity.LeadSubmission
import com.elvotec.domain.persistence.entity.Notification
import com.elvotec.domain.persistence.entity.ScreenView

/**
 * The on-device record of notifications, screen views, favorites and leads. Each insert returns
 * the row id of the new row.
 */
interface PersistenceService {
    suspend fun insertNotification(notification: Notification): Long

    suspend fun insertScreenView(screenView: ScreenView): Long

    suspend fun insertFavoriteListing(favoriteListing: FavoriteListing): Long

    suspend fun insertLeadSubmission(leadSubmission: LeadSubmission): Long

    /**
     * Counts the leads sent to this listing since the start of the current calendar month.
     */
    suspend fun haveLeadSubmissionThisMonth(listingId: String): Int
}
