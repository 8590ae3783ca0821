package com.elvotec.domain.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One screen shown to the user. propertyListingId is set only for listing detail views.
 */
@Entity(tableName = "screen_views")
data class ScreenView(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val screenName: String,

    val viewedTime: Date,

    val propertyListingId: String? = null,
)
