package com.elvotec.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import com.elvotec.domain.persistence.entity.Notification

@Dao
interface NotificationDao {

    /**
     * Returns the row id, which callers keep to refer to the notification later.
     */
    @Insert
    suspend fun insert(notification: Notification): Long
}
