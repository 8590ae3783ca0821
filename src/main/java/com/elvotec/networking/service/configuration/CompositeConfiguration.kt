package com.elvotec.networking.service.configuration

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus

/**
 * Layers several sources into one. For every key the LAST source that defines it wins, so the
 * order of the constructor arguments is the order of precedence, lowest first: in the app that is
 * base, static, brand, env, env-brand and finally Firebase Remote Config, so a remote value beats
 * every file and a more specific file beats a more general one. A key no source defines gives the
 * caller's default.
 *
 * Ready once every source is ready.
 */
class CompositeConfiguration(
    scope: CoroutineScope,
    private vararg val configurations: Configuration,
) : Configuration {

    // Collected on Dispatchers.Default so that readiness does not wait for the main thread, which
    // may be busy (or paused under Robolectric) while something is suspended in onReady.
    override val ready: StateFlow<Boolean> =
        combine(configurations.map { it.ready }) { states -> states.all { it } }
            .stateIn(
                scope = scope + Dispatchers.Default,
                started = SharingStarted.Eagerly,
                initialValue = configurations.all { it.ready.value },
            )

    private fun sourceOf(key: ConfigurationKey): Configuration? =
        configurations.lastOrNull { it.hasKey(key) }

    override fun hasKey(key: ConfigurationKey): Boolean = sourceOf(key) != null

    override fun string(key: ConfigurationKey, defaultValue: String): String =
        sourceOf(key)?.string(key, defaultValue) ?: defaultValue

    override fun stringOrNull(key: ConfigurationKey): String? = sourceOf(key)?.stringOrNull(key)

    override fun double(key: ConfigurationKey, defaultValue: Double): Double =
        sourceOf(key)?.double(key, defaultValue) ?: defaultValue

    override fun long(key: ConfigurationKey, defaultValue: Long): Long =
        sourceOf(key)?.long(key, defaultValue) ?: defaultValue

    override fun boolean(key: ConfigurationKey, defaultValue: Boolean): Boolean =
        sourceOf(key)?.boolean(key, defaultValue) ?: defaultValue

    override fun stringArray(key: ConfigurationKey, defaultValue: ArrayList<String>): ArrayList<String> =
        sourceOf(key)?.stringArray(key, defaultValue) ?: defaultValue

    /**
     * With no source defining the key, the last source answers, which gives null the same way a
     * single source does for a missing key.
     */
    override fun <T : Any> fromJson(key: ConfigurationKey, clazz: Class<T>): T =
        (sourceOf(key) ?: configurations.last()).fromJson(key, clazz)
}
