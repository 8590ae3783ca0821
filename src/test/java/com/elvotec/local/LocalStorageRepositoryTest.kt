/*
 * Checks that values written through LocalStorageServiceImpl are read back by a fresh repository
 * over the same files, and that an unreadable settings file left from before is kept on disk. Each
 * open() builds a repository on its own IO scope and records the scope in scopes. reopen cancels
 * the newest scope before opening, so two stores never hold the same file. tearDown cancels every
 * recorded scope, and cancelling one already closed by reopen returns at once.
 */
package com.elvotec.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.domain.model.Cohort
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.google.gson.Gson
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LocalStorageRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scopes = mutableListOf<CoroutineScope>()
    /**
     * A fixed instant, so the stored dismissal time can be compared exactly.
     */
    private val dismissedAt = Instant.fromEpochMilliseconds(1_700_000_000_000)

    private fun open(): LocalStorageServiceImpl {
        // With a SupervisorJob, a failed child does not cancel the scope. The scope is recorded so
        // that it can be cancelled later.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO).also { scopes += it }
        // The lambda throws if it is ever called, so the calls under test must not need it.
        val repository = LocalStorageRepository(context, Gson(), RentLocalFilesManager(context), { error("unused") }, scope)
        // The clock always answers dismissedAt, so dismissCostAndFeesAnnouncement stores that
        // instant.
        return LocalStorageServiceImpl(repository, object : Clock { override fun now() = dismissedAt })
    }

    // DataStore allows one open store per file: the old one is closed before the next opens.
    private suspend fun reopen() = scopes.last().coroutineContext[Job]!!.cancelAndJoin().let { open() }

    @After
    fun tearDown() = runBlocking { scopes.forEach { it.coroutineContext[Job]!!.cancelAndJoin() } }

    @Test
    fun storedValuesAreReadBackByANewRepository() = runBlocking {
        val location = Location(id = "l1", name = "Austin, TX", bbox = listOf(1.0, 2.0, 3.0, 4.0))
        with(open()) {
            updateUser(User(zid = "zid-1", email = "a@b.c", accountType = UserAccountType.Google))
            storeLocation(location)
            savePropertySeen("p1")
            setCohort(Cohort.PHONE)
            pushNotificationOptedIn(true)
            dismissCostAndFeesAnnouncement()
        }

        with(reopen()) {
            // Each flow's first() returns the value as stored when the new repository reads it.
            assertEquals("zid-1", zid.first())
            assertEquals(UserAccountType.Google, userAccountType.first())
            assertEquals(null, user.value) // the user lasts one session; only its zid and account type are kept
            assertEquals(location, this.location.first())
            assertEquals(setOf("p1"), seenListings.first())
            assertEquals(Cohort.PHONE, cohort.first())
            assertEquals(true, pushNotificationsOptedIn.first()) // false by default from Android 13 on
            assertEquals(dismissedAt, costAndFeesAnnouncementDismissed.first())
        }
    }

    @Test
    fun anUnreadableFormerSettingsFileIsKept() = runBlocking {
        // The file sits where a preferences store named "settings" keeps its data under filesDir.
        val former = context.filesDir.resolve("datastore/settings.preferences_pb")
        former.parentFile!!.mkdirs()
        former.writeText("not a preferences file")
        // The garbage file yields no zid instead of an error.
        assertEquals(null, open().zid.first())
        // The file is left in place rather than deleted.
        assertTrue(former.exists())
    }
}
