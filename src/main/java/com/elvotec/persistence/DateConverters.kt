package com.elvotec.persistence

import androidx.room.TypeConverter
import java.util.Date

/**
 * SQLite has no date type: dates are stored as epoch milliseconds, which also keeps them
 * comparable in queries (eventDate >= :since).
 */
class DateConverters {

    @TypeConverter
    fun fromEpochMillis(value: Long?): Date? = value?.let(::Date)

    @TypeConverter
    fun toEpochMillis(date: Date?): Long? = date?.time
}
