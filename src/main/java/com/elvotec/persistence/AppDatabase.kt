package com.elvotec.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.elvotec.domain.persistence.entity.FavoriteListing
import com.elvotec.domain.persistence.entity.LeadSubmission
import com.elvotec.domain.persistence.entity.Notification
import com.elvotec.domain.persistence.entity.ScreenView
import com.elvotec.persistence.dao.FavoriteListingDao
import com.elvotec.persistence.dao.LeadSubmissionDao
import com.elvotec.persistence.dao.NotificationDao
import com.elvotec.persistence.dao.ScreenViewDao

/**
 * The on-device record of what the user saw and did. AppModule opens it without migrations, so
 * any change to these entities must raise the version and add a migration there, or opening an
 * existing database fails.
 */
@Database(
    entities = [
        Notification::class,
        ScreenView::class,
        FavoriteListing::class,
        LeadSubmission::class,
    ],
    version = 1,
    exportSchema = false,
)
@TypeConverters(DateConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    abstract fun screenViewDao(): ScreenViewDao

    abstract fun favoriteListingDao(): FavoriteListingDao

    abstract fun leadSubmissionDao(): LeadSubmissionDao
}
