/*
 * Checks that PersistenceServiceImp counts a listing's leads for the current month, with the month
 * starting at local midnight on the first in the clock's zone. An in-memory Room database and a
 * fixed Clock make the boundary exact.
 */
package com.elvotec.persistence

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.domain.persistence.entity.LeadSubmission
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PersistenceServiceImpTest {
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() = database.close()

    @Test
    fun leadsThisMonthCountOnlyTheListingsLeadsSinceLocalMidnightOfTheFirst() = runBlocking {
        // 15 March 2024 in New York; the month starts at 2024-03-01T05:00:00Z there.
        val zone = ZoneId.of("America/New_York")
        // Now is noon UTC on 15 March. New York is five hours behind UTC in early March, so the
        // month starts at 05:00Z on 1 March.
        val service = PersistenceServiceImp(PersistenceRepository(database), Clock.fixed(Instant.parse("2024-03-15T12:00:00Z"), zone))
        fun lead(listingId: String, at: String) = LeadSubmission(eventDate = Date.from(Instant.parse(at)), propertyListingId = listingId, leadType = "email")

        service.insertLeadSubmission(lead("L1", "2024-03-01T05:00:00Z")) // the first instant of the month
        service.insertLeadSubmission(lead("L1", "2024-03-10T09:00:00Z"))
        // One second before local midnight, so this lead is not counted.
        service.insertLeadSubmission(lead("L1", "2024-03-01T04:59:59Z")) // still February in New York
        service.insertLeadSubmission(lead("L2", "2024-03-10T09:00:00Z"))

        // L1 counts 2, the lead at midnight and the one on the 10th; the method returns a count,
        // and an unknown listing gives 0.
        assertEquals(2, service.haveLeadSubmissionThisMonth("L1"))
        assertEquals(1, service.haveLeadSubmissionThisMonth("L2"))
        assertEquals(0, service.haveLeadSubmissionThisMonth("L3"))
    }
}
