package com.elvotec.base.foundation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Navigation argument type for a serializable class used in a type-safe route (a Property, a
 * tracking screen...): the value travels as JSON, URL-encoded in the route.
 */
class CustomNavType<T : Any>(
    private val type: Class<T>,
    private val serializer: KSerializer<T>,
) : NavType<T>(isNullableAllowed = false) {

    override val name: String = type.name

    override fun get(bundle: Bundle, key: String): T? =
        bundle.getString(key)?.let { json.decodeFromString(serializer, it) }

    override fun put(bundle: Bundle, key: String, value: T) {
        bundle.putString(key, json.encodeToString(serializer, value))
    }

    /**
     * Navigation decodes the route before handing the argument over, so this sees plain JSON.
     */
    override fun parseValue(value: String): T = json.decodeFromString(serializer, value)

    override fun serializeAsValue(value: T): String = Uri.encode(json.encodeToString(serializer, value))

    private companion object {
        // Unknown keys are ignored so an argument saved by an older version still restores.
        val json = Json { ignoreUnknownKeys = true }
    }
}
