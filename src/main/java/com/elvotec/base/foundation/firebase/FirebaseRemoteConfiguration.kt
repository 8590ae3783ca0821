package com.elvotec.base.foundation.firebase

import android.content.Context
import android.content.res.XmlResourceParser
import com.elvotec.R
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.networking.service.configuration.MapConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Timer
import java.util.concurrent.Executor
import kotlin.concurrent.schedule
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

/**
 * Firebase Remote Config as a configuration source, with `res/xml/remote_config_defaults.xml` as
 * its in-app defaults.
 *
 * A key is answered, in this order, by
 * 1. the Java system property `rent.config.<key>`, read on every lookup, so a run
 *    (`-Drent.config.onboarding=v1`) or a test (`System.setProperty`) can stand in for a remote
 *    value without a Firebase project;
 * 2. the last fetched and activated remote value;
 * 3. the bundled default.
 *
 * With no network the fetch fails and the defaults are served; when Firebase itself cannot be set
 * up (no FirebaseApp), the defaults are served without it.
 */
class FirebaseRemoteConfiguration(context: Context) : MapConfiguration() {

    private val logger = Timber.tag("FirebaseRemoteConfiguration")

    private val defaults: Map<String, String> =
        context.resources.getXml(R.xml.remote_config_defaults).use(::readDefaults)

    private val remoteConfig: FirebaseRemoteConfig? = try {
        FirebaseRemoteConfig.getInstance()
    } catch (e: RuntimeException) {
        // No FirebaseApp, or one without the Remote Config component registered (it is found
        // through the merged manifest): the app still runs on its defaults.
        logger.w(e, "Remote Config is not available; serving the bundled defaults")
        null
    }

    private val _ready = MutableStateFlow(remoteConfig == null)
    override val ready: StateFlow<Boolean> = _ready

    init {
        remoteConfig?.let(::fetch)
    }

    override fun rawValue(key: ConfigurationKey): String? =
        System.getProperty(OVERRIDE_PREFIX + key.key)
            ?: remoteValue(key.key)
            ?: defaults[key.key]

    /**
     * Only values that came from a fetch are taken from Firebase; its own defaults mirror ours,
     * and its static values are empty strings for unknown keys, which must not hide a key from
     * the other sources.
     */
    private fun remoteValue(key: String): String? = remoteConfig
        ?.getValue(key)
        ?.takeIf { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }
        ?.asString()

    private fun fetch(config: FirebaseRemoteConfig) {
        // Completion listeners run on the Firebase worker that completes the task, not on the main
        // thread, so readiness does not depend on the main looper being free.
        val direct = Executor { it.run() }
        config.setDefaultsAsync(defaults)
        config.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(FETCH_TIMEOUT_SECONDS)
                .setMinimumFetchIntervalInSeconds(MINIMUM_FETCH_INTERVAL_SECONDS)
                .build()
        )
        config.fetchAndActivate().addOnCompleteListener(direct) { task ->
            if (!task.isSuccessful) {
                logger.w(task.exception, "Fetch failed; serving the last activated values or defaults")
            }
            _ready.value = true
        }
        // The fetch first needs an installation token, which has its own, longer retries; the app
        // waits on ready at launch, so it is released after the fetch timeout either way and a late
        // fetch still updates the values.
        Timer("remote-config-ready", true).schedule(FETCH_TIMEOUT_SECONDS * 1000) {
            _ready.value = true
        }
    }

    /**
     * Reads Firebase's defaults format: `<defaultsMap><entry><key>k</key><value>v</value></entry>`.
     */
    private fun readDefaults(parser: XmlResourceParser): Map<String, String> = buildMap {
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == ENTRY) {
                        key = null
                        value = null
                    }
                }
                XmlPullParser.TEXT -> when (tag) {
                    KEY -> key = parser.text.trim()
                    VALUE -> value = parser.text.trim()
                }
                XmlPullParser.END_TAG -> {
                    // An empty <value/> still defines the key, as the empty string.
                    if (parser.name == ENTRY) key?.let { put(it, value.orEmpty()) }
                    tag = null
                }
            }
        }
    }

    private companion object {
        const val OVERRIDE_PREFIX = "rent.config."
        const val ENTRY = "entry"
        const val KEY = "key"
        const val VALUE = "value"
        const val FETCH_TIMEOUT_SECONDS = 5L
        const val MINIMUM_FETCH_INTERVAL_SECONDS = 3600L
    }
}
