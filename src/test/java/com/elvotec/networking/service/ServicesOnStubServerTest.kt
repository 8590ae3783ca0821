/*
 * Starts a StubApiServer and a global Koin graph that layers the app's XML configurations with
 * static values, with the GraphQL URL pointed at the server. The services sit on the real
 * networking module, LocalStorageServiceImpl, ZidProvider and ZutronClient, so requests carry the
 * zid held in storage. Tests call the services directly and compare results with the server's
 * in-memory store or its bundled rentals data. tearDown stops Koin, then cancels the shared scope,
 * then stops the server.
 */
package com.elvotec.networking.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.R
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadType
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.TourDevice
import com.elvotec.domain.model.TourSource
import com.elvotec.domain.model.UserError
import com.elvotec.domain.service.AnalyticsSessionIdReader
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.FavoritesService
import com.elvotec.domain.service.LeadsService
import com.elvotec.domain.service.ListingsService
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.service.UserService
import com.elvotec.domain.service.UserUsageService
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.local.LocalStorageRepository
import com.elvotec.local.LocalStorageServiceImpl
import com.elvotec.local.RentLocalFilesManager
import com.elvotec.networking.apollo.GRAPHQL_API_URL
import com.elvotec.networking.apollo.GRAPHQL_JWT
import com.elvotec.networking.apollo.GRAPHQL_VERSION
import com.elvotec.networking.apollo.ZidProvider
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.apollo.ZutronErrorTracker
import com.elvotec.networking.apollo.interceptor.WafInterceptor
import com.elvotec.networking.apollo.networkingModule
import com.elvotec.networking.service.configuration.CompositeConfiguration
import com.elvotec.networking.service.configuration.StaticConfiguration
import com.elvotec.networking.service.configuration.XmlConfiguration
import com.elvotec.stubserver.StubApiServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module

// The services through the app's own client (networkingModule, ZutronClient and the zid from
// DataStore, wired as AppModule does) against the stand-in API server.
@RunWith(AndroidJUnit4::class)
class ServicesOnStubServerTest {
    private lateinit var server: StubApiServer
    private lateinit var koin: Koin
    /**
     * One scope per test instance, shared by storage, tracking and WAF, and cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun setUp() {
        // The server's url is read later when the configuration is built.
        server = StubApiServer().start(0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        koin = startKoin {
            androidContext(app)
            modules(networkingModule, module {
                single<Configuration> {
                    // The layers are given in this order, with the server's URL in the last one.
                    CompositeConfiguration(
                        scope,
                        XmlConfiguration(app, R.xml.base_config),
                        StaticConfiguration(GRAPHQL_JWT to "YOUR_GRAPHQL_JWT", GRAPHQL_VERSION to "12.4.0"),
                        XmlConfiguration(app, R.xml.brand_config),
                        XmlConfiguration(app, R.xml.env_config),
                        XmlConfiguration(app, R.xml.env_brand_config),
                        // In the place of the remote configuration: the stand-in started here.
                        StaticConfiguration(GRAPHQL_API_URL to "${server.url}/graphql"),
                    )
                }
                // Passing a lambda defers the TrackingService lookup until it is called, so this
                // single can be created before TrackingService exists.
                single { LocalStorageRepository(app, Gson(), RentLocalFilesManager(app), { get<TrackingService>() }, scope) }
                single<LocalStorageService> { LocalStorageServiceImpl(get(), Clock.System) }
                single<TrackingService> { TrackingServiceImpl(emptyList(), get(), scope) }
                single { WafService(get(), app, scope) { get<TrackingService>() } }
                single { WafInterceptor(get()) } bind Interceptor::class
                single { ZidProvider(get()) }
                single { ZutronErrorTracker({ get<TrackingService>() }, get()) }
                // The zid is fetched through ZidProvider for each call, and errors go to the
                // tracker's trackError.
                single { ZutronClient(get(), { get<ZidProvider>().getZid() }, get<ZutronErrorTracker>()::trackError) }
                single { OptimizedPhotoSessionProvider(get()) }
                // The session id reader always returns null here.
                single<AnalyticsSessionIdReader> { object : AnalyticsSessionIdReader { override suspend fun getSessionId(): String? = null } }
                single<UserUsageService> { UserUsageServiceImpl(get(), get()) }
                single<UserService> { UserServiceImpl(get(), get()) }
                single { UserUseCase(get(), get(), get()) }
                single<ListingsService> { ListingsServiceImpl(get(), get(), get(), get()) }
                single<LeadsService> { LeadsServiceImpl(get(), get()) }
                single<FavoritesService> { FavoritesServiceImpl(get()) }
            })
        }.koin
    }

    @After
    fun tearDown() {
        // Koin is stopped before the scope is cancelled and the server stopped.
        stopKoin()
        scope.cancel()
        server.stop()
    }

    @Test
    fun searchWithFiltersReturnsTheListingsTheDataHoldsForThem() = runBlocking {
        // The price ceiling, used both in the search and in the expected set.
        val max = 2000
        val result = koin.get<ListingsService>().search(
            Location(city = "Austin", stateAbbr = "TX"), null,
            Filters(price = Range(max = max.toDouble()), bedrooms = listOf(Beds.TWO_BEDROOM)), 100, 1, false,
        )
        // The cast throws if the search returned a Failure.
        val found = (result as Success).value.properties

        // From the data file: Austin listings with a two-bedroom unit at most max.
        val data = Gson().fromJson(javaClass.classLoader!!.getResource("stubserver/rentals.json")!!.readText(), JsonObject::class.java)
        val expected = data.getAsJsonArray("listings").map { it.asJsonObject }.filter { listing ->
            listing["city"].asString == "Austin" && listing.getAsJsonArray("plans").map { it.asJsonObject }.any { plan ->
                plan["beds"].asInt == 2 && plan.getAsJsonArray("units").any { it.asJsonArray[1].asInt <= max }
            }
        }.map { it["id"].asString }
        // Guards against both sides being empty and the comparison passing vacuously.
        assertTrue(expected.isNotEmpty())
        // Sorting both lists makes the result order irrelevant.
        assertEquals(expected.sorted(), found.map { it.id }.sorted())
        found.forEach { property ->
            assertTrue(property.id, property.price!! <= max)
            // The listing id is the assertion message; the only bed count must be two.
            assertEquals(property.id, listOf(2), property.bedCountData!!.map { it.beds })
        }
    }

    @Test
    fun leadIsRecordedForTheUserOfTheStoredZid() = runBlocking {
        val form = LeadForm(
            listingId = "100101", email = "renter@example.com", firstName = "Ada", lastName = "Lane",
            message = "Is it still available?", leadType = LeadType.ACTIVE_USERS, tourSource = TourSource.RENT,
            tourDevice = TourDevice.PHONE, phone = "5125550100",
        )
        assertEquals(Success(true), koin.get<LeadsService>().leadSubmission(form))

        // single() also fails unless exactly one lead was recorded.
        val lead = server.store.leads.single()
        // Read after the submission, so it is the zid in storage when the request was sent.
        val zid = koin.get<LocalStorageService>().zid.first()
        assertEquals(listOf("100101", "renter@example.com", zid), listOf(lead["listingId"], lead["email"], lead["zid"]))
    }

    @Test
    fun loginWithAWrongPasswordFailsWithBadCredentials() = runBlocking {
        val result = koin.get<UserService>().login("demo@example.com", "wrong-password")
        // The cast throws if login did not return a Failure.
        assertEquals(UserError.BAD_CREDENTIALS, (result as Failure).reason.error)
    }

    @Test
    fun favouriteSavedByOneUserIsNotAnothers() = runBlocking {
        val favorites = koin.get<FavoritesService>()
        val storage = koin.get<LocalStorageService>()
        // Loads the user for whichever zid is stored at the time of the call.
        suspend fun savedIds() = (koin.get<UserService>().loadUser() as Success).value.savedListings.map { it.listing.id }

        // The first guest comes from ZidProvider, the second replaces it as the app's user.
        assertEquals(Success(true), favorites.saveFavoriteListing("100101"))
        // The !! fails the test if saving left no zid in storage.
        val first = storage.zid.first()!!
        koin.get<UserUseCase>().getGuestUser()
        // getGuestUser must have stored a different zid.
        assertNotEquals(first, storage.zid.first())
        assertEquals(Success(true), favorites.saveFavoriteListing("100110"))

        // The new guest sees only its own favourite.
        assertEquals(listOf("100110"), savedIds())
        // Switching back to the first zid must show only the first favourite.
        storage.updateUser(first)
        assertEquals(listOf("100101"), savedIds())
    }
}
