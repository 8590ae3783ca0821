/*
 * Room access that inserts one ScreenView row, suspending, and returns its row id.
 */
package com.elvotec.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import com.elvotec.domain.persistence.entity.ScreenView

@Dao
interface ScreenViewDao {

    @Insert
    suspend fun insert(screenView: ScreenView): Long
}
