package com.elvotec.base.foundation.notifications.workers

import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class LocalNotificationRequestTest {

    private val morning = ZonedDateTime.of(2025, 3, 10, 9, 30, 0, 0, ZoneOffset.UTC)
    private val evening = ZonedDateTime.of(2025, 3, 10, 20, 0, 0, 0, ZoneOffset.UTC)

    /**
     * A reminder runs at its hour on the day its delay reaches, or the day after when that hour
     * has already passed then; it never runs before the delay is over.
     */
    @Test
    fun reminderRunsAtItsHourOnceTheDelayIsOver() {
        // 72 h after Monday 9:30 is Thursday 9:30; 11:00 that day is 1.5 h later.
        assertEquals(Duration.ofHours(73).plusMinutes(30), untilHourAfter(morning, 72, 11))
        // 24 h after Monday 20:00 is Tuesday 20:00, past 10:00: Wednesday 10:00.
        assertEquals(Duration.ofHours(38), untilHourAfter(evening, 24, 10))
        // Exactly on the hour counts as that day.
        assertEquals(Duration.ofHours(24), untilHourAfter(evening, 24, 20))
    }
}
