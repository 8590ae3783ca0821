/*
 * Adds favorite listings to the database, returning each new row id.
 */
package com.elvotec.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import com.elvotec.domain.persistence.entity.FavoriteListing

@Dao
interface FavoriteListingDao {

    @Insert
    suspend fun insert(favoriteListing: FavoriteListing): Long
}
