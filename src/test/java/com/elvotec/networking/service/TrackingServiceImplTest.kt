/*
 * Tests tracking in two ways. The first test is a pure check of how a lead with no click type is
 * classed. The second wires real tracking adapters to an in-memory Room database, a local storage
 * service and a loopback HTTP server that stands in for the GraphQL endpoint. The server records
 * each request's operationName in operations, which shows which remote adapters acted; the
 * database and storage show what the persistence and cohort adapters did. settle lets adapters
 * that should stay silent have time to act before the assertions run. tearDown releases the
 * server, the database and the shared scope.
 */
package com.elvotec.networking.service

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.apollographql.apollo.ApolloClient
import com.elvotec.base.foundation.viewmodel.interfaces.buildLeadSubmissionParams
import com.elvotec.domain.model.Cohort
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.User
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName.CLICK_TYPE
import com.elvotec.domain.service.TrackingParameterName.LEAD_TYPE
import com.elvotec.domain.service.TrackingParameterName.PROPERTY
import com.elvotec.local.LocalStorageRepository
import com.elvotec.local.LocalStorageServiceImpl
import com.elvotec.local.RentLocalFilesManager
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.service.trackingadapters.activity.ActivityTrackingAdapter
import com.elvotec.networking.service.trackingadapters.cohort.CohortTrackingAdapter
import com.elvotec.networking.service.trackingadapters.zutron.ZutronTrackingAdapter
import com.elvotec.persistence.AppDatabase
import com.elvotec.persistence.PersistenceRepository
import com.elvotec.persistence.PersistenceServiceImp
import com.elvotec.persistence.trackingadapters.PersistenceTrackingAdapter
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TrackingServiceImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; storage and the tracking
     * service share this scope, which is cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The server's handler thread appends while the test thread reads and clears, so a
     * copy-on-write list is used.
     */
    private val operations = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the OS pick a free port, which client reads back from server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/graphql") {
            // Keeps only the operation name, so the assertions compare which operations were sent
            // and ignore their variables.
            operations += JSONObject(it.requestBody.readBytes().decodeToString()).getString("operationName")
            // The length 13 is the exact byte count of {"data":null}, the same reply every request
            // gets.
            it.sendResponseHeaders(200, 13); it.responseBody.use { out -> out.write("""{"data":null}""".toByteArray()) }
        }
        start()
    }
    /**
     * allowMainThreadQueries lets the test thread run the DAO queries directly.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val persistence = PersistenceServiceImp(PersistenceRepository(database))
    /**
     * The lambda throws if it is ever called; the test expects it not to be.
     */
    private val storage =
        LocalStorageServiceImpl(LocalStorageRepository(context, Gson(), RentLocalFilesManager(context), { error("unused") }, scope), Clock.System)
    /**
     * The second argument yields "zid-1", the same zid as the user the second test stores.
     */
    private val client = ZutronClient(ApolloClient.Builder().serverUrl("http://127.0.0.1:${server.address.port}/graphql").build(), { "zid-1" }, {})

    @After
    fun tearDown() = server.stop(0).also { database.close(); scope.cancel() }

    private suspend fun settle(condition: suspend () -> Boolean) {
        // Polls every 20 ms and throws a timeout exception if the condition is still false after 5
        // s.
        withTimeout(5_000) { while (!condition()) delay(20) }
        delay(300) // time for an adapter that should not act to act anyway
    }

    @Test
    fun aLeadWithoutAClickTypeIsTrackedAsPaidOrFree() {
        // Only CLICK_TYPE is read; the lead type is EMAIL and the other three arguments are null.
        fun clickType(listing: Listing) = buildLeadSubmissionParams(listing, TrackingLeadType.EMAIL, null, null, null)[CLICK_TYPE]
        // A listing with no tplSource counts as PAID; one with tplSource "feed" counts as FREE.
        assertEquals(TrackingClickType.PAID, clickType(Listing(id = "L1")))
        assertEquals(TrackingClickType.FREE, clickType(Listing(id = "L2", tplSource = "feed")))
    }

    @Test
    fun anEventReachesTheAdaptersThatHandleItAndNoOthers() = runBlocking {
        storage.updateUser(User(zid = "zid-1", email = "renter@example.com"))
        // The adapters the app enrolls that run offline; Unconfined passes the user's globals on at once.
        val adapters = listOf(
            PersistenceTrackingAdapter(persistence), CohortTrackingAdapter(storage),
            ZutronTrackingAdapter(ZutronActivityServiceImpl(client)), ActivityTrackingAdapter(TrackingActivityServiceImpl(client)),
        )
        val tracking = TrackingServiceImpl(adapters, storage, scope, Dispatchers.Unconfined)
        val listing = Listing(id = "L1")

        // A listing view is reported as viewed and as user and push activity; no lead, no cohort step.
        tracking.trackEvent(TrackingEvent.PDP_VIEW, mapOf(PROPERTY to listing))
        // At least three requests are awaited; the grace delay in settle lets a fourth one arrive,
        // which the exact list below would then reject.
        settle { operations.size >= 3 }
        // Sorted, because the adapters send concurrently and the requests arrive in no fixed
        // order.
        assertEquals(listOf("SendPushActivity", "SendUserActivity", "UserAddViewedListing"), operations.sorted())
        assertEquals(0, persistence.haveLeadSubmissionThisMonth("L1"))
        // A view leaves the cohort at SRP.
        assertEquals(Cohort.SRP, storage.cohort.first())

        // An e-mail lead is stored, moves the cohort and is reported as e-mailed, but not as activity.
        operations.clear()
        tracking.trackEvent(TrackingEvent.LEAD_SUBMISSION, mapOf(PROPERTY to listing, LEAD_TYPE to TrackingLeadType.EMAIL))
        // Both conditions are awaited, because the request and the cohort change come from
        // different adapters.
        settle { operations.isNotEmpty() && storage.cohort.first() == Cohort.EMAIL }
        assertEquals(listOf("UserAddEmailedListing"), operations)
        // The lead is now counted once for L1 this month.
        assertEquals(1, persistence.haveLeadSubmissionThisMonth("L1"))
    }
}
