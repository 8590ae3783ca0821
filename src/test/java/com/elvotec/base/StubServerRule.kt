package com.elvotec.base

import com.elvotec.stubserver.StubApiServer
import org.junit.rules.ExternalResource

/**
 * The stand-in API server for a test class that runs the app's own graph. As a class rule it starts
 * before Robolectric creates RentApplication, and points the app's configuration at it (the
 * `rent.config.<key>` overrides), as the start command does.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubApiServer

    override fun before() {
        server = StubApiServer().start(0)
        System.setProperty(GRAPHQL_URL, "${server.url}/graphql")
        System.setProperty(RIFT_URL, "${server.url}/rift")
    }

    override fun after() {
        server.stop()
        System.clearProperty(GRAPHQL_URL)
        System.clearProperty(RIFT_URL)
    }

    private companion object {
        const val GRAPHQL_URL = "rent.config.graphql.url"
        const val RIFT_URL = "rent.config.rift.url"
    }
}
