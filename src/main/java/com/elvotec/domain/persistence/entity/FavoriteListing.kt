package com.elvotec.domain.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One favorite or unfavorite action. _isFavorite is false for an unfavorite, so the latest row
 * of a listing tells whether it is still a favorite.
 */
@Entity(tableName = "favorite_listings")
data class FavoriteListing(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val eventDate: Date,

    val propertyListingId: String?,

    val _isFavorite: Boolean,
)
