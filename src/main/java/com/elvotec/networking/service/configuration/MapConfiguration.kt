package com.elvotec.networking.service.configuration

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * Shared typed reads for sources that hold one raw value per key. Sources keep what they were
 * given (text from XML or Remote Config, numbers or booleans from code), so every getter accepts
 * both the typed value and its text, and falls back to the default when the value cannot be read
 * as the asked type instead of throwing.
 */
abstract class MapConfiguration : Configuration {

    private val gson = Gson()

    /**
     * Null when this source does not define the key; that is what lets a composite fall through
     * to the other sources.
     */
    protected abstract fun rawValue(key: ConfigurationKey): Any?

    override fun hasKey(key: ConfigurationKey): Boolean = rawValue(key) != null

    override fun string(key: ConfigurationKey, defaultValue: String): String =
        stringOrNull(key) ?: defaultValue

    override fun stringOrNull(key: ConfigurationKey): String? = rawValue(key)?.toString()

    override fun double(key: ConfigurationKey, defaultValue: Double): Double =
        when (val value = rawValue(key)) {
            is Number -> value.toDouble()
            else -> value?.toString()?.trim()?.toDoubleOrNull() ?: defaultValue
        }

    override fun long(key: ConfigurationKey, defaultValue: Long): Long =
        when (val value = rawValue(key)) {
            is Number -> value.toLong()
            else -> value?.toString()?.trim()?.toLongOrNull() ?: defaultValue
        }

    /**
     * Text is read the way Remote Config reads booleans, so "1", "yes" and "on" count as true and
     * "0", "no" and "off" as false; any other text gives the default.
     */
    override fun boolean(key: ConfigurationKey, defaultValue: Boolean): Boolean =
        when (val value = rawValue(key)) {
            is Boolean -> value
            else -> when (value?.toString()?.trim()?.lowercase()) {
                "true", "1", "yes", "y", "on" -> true
                "false", "0", "no", "n", "off" -> false
                else -> defaultValue
            }
        }

    /**
     * Text holding a JSON array is parsed as one; other text is split on commas, so
     * "a, b" gives ["a", "b"].
     */
    override fun stringArray(key: ConfigurationKey, defaultValue: ArrayList<String>): ArrayList<String> =
        when (val value = rawValue(key)) {
            null -> defaultValue
            is Collection<*> -> value.mapNotNullTo(ArrayList()) { it?.toString() }
            is Array<*> -> value.mapNotNullTo(ArrayList()) { it?.toString() }
            else -> {
                val text = value.toString().trim()
                if (text.startsWith("[")) {
                    try {
                        gson.fromJson<ArrayList<String>>(text, object : TypeToken<ArrayList<String>>() {}.type)
                            ?: defaultValue
                    } catch (e: JsonParseException) {
                        defaultValue
                    }
                } else {
                    text.split(",").map { it.trim() }.filterTo(ArrayList()) { it.isNotEmpty() }
                }
            }
        }

    /**
     * A missing key, or text Gson cannot read, gives null despite the non-null signature: callers
     * that declare the result nullable fall back to their defaults on it.
     */
    override fun <T : Any> fromJson(key: ConfigurationKey, clazz: Class<T>): T {
        val value = rawValue(key)
        if (clazz.isInstance(value)) return clazz.cast(value)
        return try {
            gson.fromJson(value?.toString(), clazz)
        } catch (e: JsonParseException) {
            // Unreadable JSON is treated like a missing value: Gson reads JSON null as null.
            gson.fromJson(JsonNull.INSTANCE, clazz)
        }
    }
}
