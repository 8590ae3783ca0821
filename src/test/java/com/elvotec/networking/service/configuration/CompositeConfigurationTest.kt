package com.elvotec.networking.service.configuration

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.R
import com.elvotec.base.foundation.firebase.FirebaseRemoteConfiguration
import com.elvotec.domain.service.ConfigurationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CompositeConfigurationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() {
        System.clearProperty("rent.config.rift.environment")
        System.clearProperty("rent.config.onboarding")
        scope.cancel()
    }

    private fun key(name: String) = ConfigurationKey(name)

    @Test
    fun eachKeyComesFromTheLastSourceThatDefinesIt() = runBlocking {
        System.setProperty("rent.config.rift.environment", "remote")
        System.setProperty("rent.config.onboarding", "v1")
        // The sources in the order AppModule hands them over.
        val configuration = CompositeConfiguration(
            scope,
            XmlConfiguration(context, R.xml.base_config),
            StaticConfiguration(key("datadog.service") to "static-service", key("share.url") to "static-url"),
            XmlConfiguration(context, R.xml.brand_config),
            XmlConfiguration(context, R.xml.env_config),
            XmlConfiguration(context, R.xml.env_brand_config),
            FirebaseRemoteConfiguration(context),
        )
        // Offline the remote source serves its defaults: at once without a FirebaseApp, else after the fetch timeout.
        assertEquals(true, withTimeout(10_000) { configuration.onReady() })

        assertEquals("static-service", configuration.string(key("datadog.service"))) // static over base
        assertEquals("https://www.example.com", configuration.string(key("share.url"))) // brand over static
        assertEquals(false, configuration.boolean(key("comscore.enabled"), true)) // env over brand over base
        assertEquals("local", configuration.string(key("datadog.env"))) // env over base
        assertEquals(10L, configuration.long(key("min_popular_pdp_view_count"), 0)) // Remote Config default
        // The system property stands in for a fetched value: it beats the defaults and every file.
        assertEquals("v1", configuration.string(key("onboarding")))
        assertEquals("remote", configuration.string(key("rift.environment")))
        assertFalse(configuration.hasKey(key("no.such.key")))
        assertEquals("fallback", configuration.string(key("no.such.key"), "fallback"))
    }
}
