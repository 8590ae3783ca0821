/*
 * Builds the Apollo client from networkingModule in a private Koin application and checks the
 * headers each GraphQL request carries. The client points at a local JDK HttpServer, which answers
 * /waf/token with a fixed token and /graphql with a fixed anonymous-user body, recording every
 * request's headers. The zid comes from a real LocalStorageServiceImpl on the Robolectric context.
 * Each test builds its own client with extra configuration pairs, and tearDown closes Koin, stops
 * the server and cancels the scope.
 */
package com.elvotec.networking.apollo

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.apollographql.apollo.ApolloClient
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.local.LocalStorageRepository
import com.elvotec.local.LocalStorageServiceImpl
import com.elvotec.local.RentLocalFilesManager
import com.elvotec.networking.apollo.interceptor.WafInterceptor
import com.elvotec.networking.generated.UserAnonymousQuery
import com.elvotec.networking.generated.UserQuery
import com.elvotec.networking.service.WAF_DOMAIN
import com.elvotec.networking.service.WAF_URL
import com.elvotec.networking.service.WafService
import com.elvotec.networking.service.configuration.StaticConfiguration
import com.google.gson.Gson
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module

@RunWith(AndroidJUnit4::class)
class InterceptorsTest {
    /**
     * The server handles requests on its own thread while the test thread reads the list, hence a
     * concurrent list.
     */
    private val headers = CopyOnWriteArrayList<Headers>()
    /**
     * Port 0 lets the system pick a free port; the server starts as each test instance is
     * constructed.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/waf/token") { it.reply("waf-token-1") }
        // Every /graphql request is recorded, whatever the query, and gets the same body.
        createContext("/graphql") { headers += it.requestHeaders; it.reply("""{"data":{"userAnonymous":{"zutronId":"z-9"}}}""") }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"
    /**
     * One IO scope shared by storage and WafService, cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val storage =
        LocalStorageServiceImpl(LocalStorageRepository(context, Gson(), RentLocalFilesManager(context), { error("unused") }, scope), Clock.System)
    private lateinit var koin: KoinApplication

    /**
     * The content length counts characters, which equals the byte count only for ASCII bodies such
     * as these.
     */
    private fun com.sun.net.httpserver.HttpExchange.reply(body: String) =
        sendResponseHeaders(200, body.length.toLong()).also { responseBody.use { it.write(body.toByteArray()) } }

    /** The client NetworkingModule builds, with the WAF interceptor bound as AppModule binds it. */
    private fun client(vararg values: Pair<ConfigurationKey, Any?>): ApolloClient = koinApplication {
        modules(networkingModule, module {
            single<Configuration> {
                StaticConfiguration(
                    GRAPHQL_API_URL to "$url/graphql", GRAPHQL_JWT to "jwt-1", GRAPHQL_X_APPLICATION_ID to "rent-android",
                    GRAPHQL_VERSION to "9.9", WAF_URL to "$url/waf", WAF_DOMAIN to "127.0.0.1", *values,
                )
            }
            single<LocalStorageService> { storage }
            // Registered under its own type and also as Interceptor; WafService's lambda calls
            // error, so any call to it throws.
            single { WafInterceptor(WafService(get(), context, scope) { error("unused") }) } bind Interceptor::class
        })
    }.also { koin = it }.koin.get()

    @After
    fun tearDown() = koin.close().also { server.stop(0); scope.cancel() }

    @Test
    fun aQueryCarriesTheCredentialsTheStoredZidAndTheWafToken() = runBlocking {
        val client = client(RemoteConfigurationKeys.WAF_HEADER_ENABLED to true)
        // Stores the zid the first request should carry.
        storage.updateUser("zid-1")
        client.query(UserQuery(useOptimizedPhotos = true, sessionId = "s")).execute()
        // A zid already on the request (ZutronClient sets it) is not sent twice.
        client.query(UserQuery(useOptimizedPhotos = true, sessionId = "s")).addHttpHeader("zid", "zid-2").execute()

        // Each execute completes before the next starts, so the recorded headers are in query
        // order.
        val (first, second) = headers
        assertEquals(listOf("rent-android"), first["x-application-id"])
        assertEquals(listOf("Bearer jwt-1"), first["Authorization"])
        // FWBYPASS_ENABLED is not given here, yet the bypass header is sent as true.
        assertEquals(listOf("true"), first["x-rp-fwbypass"])
        // The cookie carries the token served by /waf/token.
        assertEquals(listOf("aws-waf-token=waf-token-1"), first["Cookie"])
        assertEquals(listOf("zid-1"), first["zid"])
        assertEquals(listOf("zid-2"), second["zid"])
    }

    @Test
    fun onlyTheAnonymousUserQueryGoesWithoutAZidAndFlagsOffDropTheirHeaders() = runBlocking {
        val client = client(RemoteConfigurationKeys.FWBYPASS_ENABLED to "false", RemoteConfigurationKeys.WAF_HEADER_ENABLED to false)
        // No zid is stored in this test, so UserQuery fails before anything is sent; the empty
        // header list confirms nothing reached the server.
        val refused = runCatching { client.query(UserQuery(useOptimizedPhotos = true, sessionId = "s")).execute() }
        assertEquals("Zutron Id Required", refused.exceptionOrNull()?.message)
        assertTrue(headers.isEmpty())

        val anonymous = client.query(UserAnonymousQuery()).execute()
        assertEquals("z-9", anonymous.dataOrThrow().userAnonymous.zutronId)
        // single() also checks that exactly one request arrived.
        val sent = headers.single()
        assertEquals(null, sent["zid"])
        assertEquals(null, sent["x-rp-fwbypass"])
        assertEquals(null, sent["Cookie"])
        assertEquals(listOf("Bearer jwt-1"), sent["Authorization"])
    }
}
