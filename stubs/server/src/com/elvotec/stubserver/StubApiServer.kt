// Stand-in API server (stubs/server), not the real rentals API: the HTTP side. POST /graphql (the
// app's GraphQL API), POST /rift (tracking batches), GET /waf/token (bot-protection token),
// GET /images/{id} (listing photos, drawn), GET /stub/state (what was recorded).
package com.elvotec.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Polygon
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * The stand-in server. [start] with port 0 takes any free port ([port] tells which); [stop] ends it.
 * Data: the file named by the system property stub.data (or env STUB_DATA), else stubserver/rentals.json
 * on the class path (stubs/server/data, a test resource), else stubs/server/data/rentals.json.
 */
class StubApiServer(dataJson: String = loadText("stub.data", "STUB_DATA", "stubserver/rentals.json", "stubs/server/data/rentals.json")) {
    val store = Store(GSON.fromJson(dataJson, Map::class.java).asMap())
    private val api = Api(store, loadText("stub.schema", "STUB_SCHEMA", "stubserver/schema.graphqls", "src/main/graphql/schema.graphqls"))
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: -1
    val url: String get() = "http://127.0.0.1:$port"

    fun start(port: Int = 0): StubApiServer {
        check(server == null) { "already started" }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "stub-api").apply { isDaemon = true } }
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        try {
            when {
                path.startsWith("/graphql") -> graphql(ex)
                path.startsWith("/rift") && ex.requestMethod == "POST" -> {
                    val body = ex.requestBody.readBytes().decodeToString()
                    val events = runCatching { decodeRift(body) }.getOrElse { listOf(mapOf("undecodable" to body, "error" to it.message)) }
                    synchronized(store) { store.riftEvents += events }
                    send(ex, 204, null)
                }
                path.startsWith("/waf") -> send(ex, 200, "stub-waf-${UUID.randomUUID()}", "text/plain")
                path.startsWith("/images/") -> send(ex, 200, image(path.removePrefix("/images/"), query(ex)), "image/png")
                path == "/stub/state" -> send(ex, 200, synchronized(store) {
                    GSON.toJson(mapOf("leads" to store.leads, "devices" to store.devices, "activity" to store.activity,
                        "passwordResets" to store.passwordResets, "riftEvents" to store.riftEvents,
                        "users" to store.users.values.map { store.userObj(it) - "savedListings" }))
                })
                path == "/" -> send(ex, 200, "Stand-in rentals API: POST /graphql, POST /rift, GET /waf/token, GET /images/{id}, GET /stub/state\n", "text/plain")
                else -> send(ex, 404, error("NOT_FOUND", "No such endpoint: $path"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, error("INTERNAL_SERVER_ERROR", e.toString()))
        }
    }

    /** POST {query, operationName, variables} (or GET with those as parameters), with the app's headers. */
    private fun graphql(ex: HttpExchange) {
        val auth = ex.requestHeaders.getFirst("Authorization")
        if (auth == null || !auth.startsWith("Bearer ") || auth.length <= 7) {
            return send(ex, 401, error("UNAUTHENTICATED", "Authorization: Bearer <token> required"))
        }
        val request = if (ex.requestMethod == "POST") GSON.fromJson(ex.requestBody.readBytes().decodeToString(), Map::class.java).asMap()
        else query(ex).let { q -> q + ("variables" to q["variables"]?.let { GSON.fromJson(it, Map::class.java) }) }
        val query = request.str("query") ?: return send(ex, 200, error("PERSISTED_QUERY_NOT_SUPPORTED", "Send the query text"))
        val caller = Caller(ex.requestHeaders.getFirst("zid")?.takeIf { it.isNotBlank() })
        send(ex, 200, GSON.toJson(api.execute(query, request.str("operationName"), request["variables"]?.asMap(), caller)))
    }

    private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { p -> p.split('=', limit = 2).let { URLDecoder.decode(it[0], Charsets.UTF_8) to URLDecoder.decode(it.getOrElse(1) { "" }, Charsets.UTF_8) } }

    /** A photo stand-in: a house on a background whose colour comes from the photo id, at the asked size. */
    private fun image(id: String, params: Map<String, String>): ByteArray {
        val w = params["width"]?.toIntOrNull()?.coerceIn(16, 2000) ?: 640
        val h = params["height"]?.toIntOrNull()?.coerceIn(16, 2000) ?: (w * 3 / 4)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val hue = (id.hashCode() and 0xffff) / 65535f
        img.createGraphics().apply {
            color = Color.getHSBColor(hue, 0.35f, 0.85f); fillRect(0, 0, w, h)
            color = Color.getHSBColor(hue, 0.5f, 0.45f); fillRect(w / 4, h / 2, w / 2, h / 3)
            fillPolygon(Polygon(intArrayOf(w / 5, w / 2, w * 4 / 5), intArrayOf(h / 2, h / 5, h / 2), 3))
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun error(code: String, message: String) = GSON.toJson(mapOf("errors" to listOf(mapOf("message" to message, "extensions" to mapOf("code" to code)))))

    private fun send(ex: HttpExchange, status: Int, body: Any?, type: String = "application/json; charset=utf-8") {
        val bytes = when (body) { null -> null; is ByteArray -> body; else -> body.toString().toByteArray() }
        if (bytes != null) ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        bytes?.let { ex.responseBody.write(it) }
    }

    companion object {
        val GSON = GsonBuilder().serializeNulls().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()!!

        private fun loadText(property: String, env: String, resource: String, path: String): String {
            (System.getProperty(property) ?: System.getenv(env))?.let { return File(it).readText() }
            StubApiServer::class.java.classLoader.getResource(resource)?.let { return it.readText() }
            return File(path).readText()
        }
    }
}

/** Runs the server until the process ends. Port: system property stub.port, else env STUB_PORT, else 8765. */
fun main() {
    System.setProperty("java.awt.headless", "true")
    val port = (System.getProperty("stub.port") ?: System.getenv("STUB_PORT"))?.toInt() ?: 8765
    val server = StubApiServer().start(port)
    println("Stand-in API server on ${server.url} (GraphQL at ${server.url}/graphql); ${server.store.listings.size} listings")
    Thread.currentThread().join()
}
