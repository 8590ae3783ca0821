/*
 * Answers whether a lead was already submitted for a listing this month by checking that the
 * stored count is above zero. Any exception is sent to tracking and treated as no submission.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.domain.service.TrackingService

class PersistenceUseCase(
    private val persistenceService: PersistenceService,
    private val trackingService: TrackingService
) {
    suspend fun haveLeadSubmissionThisMonth(listingId: String): Boolean {
        return try {
            persistenceService.haveLeadSubmissionThisMonth(listingId = listingId) > 0
        } catch (ex: Exception) {
            trackingService.trackException(ex)
            false
        }
    }
}
