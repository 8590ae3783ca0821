package com.elvotec.networking.apollo.adapters

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonNumber
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter of the `JSON` custom scalar (GeoJSON shapes such as `Location.shapeFile`, and the `meta`
 * of mutation results) to [JSONObject].
 *
 * It is wired at build time by the Apollo codegen (`mapScalar("JSON", "org.json.JSONObject",
 * "com.elvotec.networking.apollo.adapters.RentGeoJSONAdapter")`, used by the generated response
 * adapters, data builders and `__CustomScalarAdapters`) and also registered on the ApolloClient in
 * NetworkingModule.
 *
 * Reading accepts a JSON object, or a string holding a JSON object (some endpoints send the shape
 * encoded). Any other value (array, number, boolean) is wrapped as `{"value": ...}` so that it is
 * not lost. Writing emits the object as plain JSON.
 */
object RentGeoJSONAdapter : Adapter<JSONObject> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JSONObject {
        return when (val value = AnyAdapter.fromJson(reader, customScalarAdapters)) {
            is Map<*, *> -> value.toJSONObject()
            is String -> parseString(value)
            else -> JSONObject().put(WRAPPED_VALUE_KEY, value.toJSONValue())
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JSONObject) {
        AnyAdapter.toJson(writer, customScalarAdapters, value.toKotlinMap())
    }

    private fun parseString(value: String): JSONObject {
        val trimmed = value.trim()
        return if (trimmed.startsWith("{")) {
            JSONObject(trimmed)
        } else {
            JSONObject().put(WRAPPED_VALUE_KEY, value)
        }
    }

    private const val WRAPPED_VALUE_KEY = "value"

    private fun Map<*, *>.toJSONObject(): JSONObject {
        val json = JSONObject()
        for ((key, entry) in this) {
            json.put(key.toString(), entry.toJSONValue())
        }
        return json
    }

    private fun List<*>.toJSONArray(): JSONArray {
        val array = JSONArray()
        for (entry in this) {
            array.put(entry.toJSONValue())
        }
        return array
    }

    /** Converts a value read by [AnyAdapter] (maps, lists, scalars) into what org.json stores. */
    private fun Any?.toJSONValue(): Any = when (this) {
        null -> JSONObject.NULL
        is Map<*, *> -> toJSONObject()
        is List<*> -> toJSONArray()
        is JsonNumber -> value.toLongOrNull() ?: value.toDouble()
        else -> this
    }

    private fun JSONObject.toKotlinMap(): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val names = keys()
        while (names.hasNext()) {
            val name = names.next()
            map[name] = opt(name).toKotlinValue()
        }
        return map
    }

    private fun JSONArray.toKotlinList(): List<Any?> = (0 until length()).map { opt(it).toKotlinValue() }

    /** Converts an org.json value into what [AnyAdapter] can write. */
    private fun Any?.toKotlinValue(): Any? = when (this) {
        null, JSONObject.NULL -> null
        is JSONObject -> toKotlinMap()
        is JSONArray -> toKotlinList()
        is Float -> toDouble()
        is Short -> toInt()
        is Byte -> toInt()
        is Number, is String, is Boolean -> this
        else -> toString()
    }
}
