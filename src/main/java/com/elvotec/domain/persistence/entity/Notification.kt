/*
 * Defines the Room row for a received notification and its campaign details.
 */
package com.elvotec.domain.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant
import java.util.Date

/**
 * An id of 0 lets Room generate the key on insert, and createdAt defaults to the moment the object
 * is built.
 */
@Entity(tableName = "notifications")
data class Notification(

    @PrimaryKey(autoGenerate = true)
    val id: Int=0,

    val listingId: String? = null,

    val campaignChannel: String? = null,

    val campaignId: String? = null,

    val campaignName: String? = null,

    val createdAt: Date  = Date.from(Instant.now()),

    val openedAt: Date? = null
)
