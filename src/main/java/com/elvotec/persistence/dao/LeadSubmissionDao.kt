package com.elvotec.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.elvotec.domain.persistence.entity.LeadSubmission
import java.util.Date

@Dao
interface LeadSubmissionDao {

    @Insert
    suspend fun insert(leadSubmission: LeadSubmission): Long

    /**
     * Leads sent to the listing at or after [since]; the date is bound as a parameter and
     * compared as epoch milliseconds through DateConverters.
     */
    @Query("SELECT COUNT(*) FROM lead_submissions WHERE propertyListingId = :listingId AND eventDate >= :since")
    suspend fun countSince(listingId: String, since: Date): Int
}
