package com.elvotec.domain.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One lead sent to a property. leadType holds the reported lead type value, such as "email".
 */
@Entity(tableName = "lead_submissions")
data class LeadSubmission(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val eventDate: Date,

    val propertyListingId: String?,

    val leadType: String,
)
