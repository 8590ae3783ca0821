package com.elvotec.base

import com.elvotec.stubserver.StubApiServer
import org.junit.rules.ExternalResource

/**
 * The stand-in API server for a test class that runs the app's own graph. As a class rule it starts
 * before Robolectric creates RentApplication, and points the app's configuration at it (the
 * `rent.config.<key>` overrides), as the start command does. [dataJson]: the server's data in
 * place of the data file's.
 */
class StubServerRule(private val dataJson: String? = null) : ExternalResource() {
    lateinit var server: StubApiServer

    override fun before() {
        server = (dataJson?.let(::StubApiServer) ?: StubApiServer()).start(0)
        PATHS.forEach { (key, path) -> System.setProperty(key, server.url + path) }
    }

    override fun after() {
        server.stop()
        PATHS.keys.forEach(System::clearProperty)
    }

    private companion object {
        // The settings of res/xml/env_config.xml that name the server
        val PATHS = mapOf(
            "rent.config.graphql.url" to "/graphql",
            "rent.config.image.url" to "/images",
            "rent.config.rift.url" to "/rift",
            "rent.config.waf.url" to "/waf",
        )
    }
}
