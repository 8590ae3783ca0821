/*
 * Declares typed lookups of configuration values by ConfigurationKey, plus a readiness state that
 * callers can await before reading values.
 */
package com.elvotec.domain.service

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * An abstraction of all the configuration settings required by the app.
 */
interface Configuration {

    val ready: StateFlow<Boolean>

    /**
     * Suspends until ready holds true, then returns true. Because a StateFlow replays its current
     * value, this returns at once if ready is already true.
     */
    suspend fun onReady(): Boolean = ready.filter { it }.first()

    fun hasKey(key: ConfigurationKey): Boolean

    fun string(key: ConfigurationKey, defaultValue: String = ""): String

    fun stringOrNull(key: ConfigurationKey): String?

    fun double(key: ConfigurationKey, defaultValue: Double): Double

    fun long(key: ConfigurationKey, defaultValue: Long): Long

    fun boolean(key: ConfigurationKey, defaultValue: Boolean): Boolean

    fun stringArray(key: ConfigurationKey, defaultValue: ArrayList<String>): ArrayList<String>

    fun <T: Any> fromJson(key: ConfigurationKey, clazz: Class<T>): T
}
