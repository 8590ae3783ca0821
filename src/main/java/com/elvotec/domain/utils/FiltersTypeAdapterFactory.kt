/*
 * Registers one Gson adapter, for Filters only. Writes encode with kotlinx JSON and emit the
 * result raw. Reads parse a Gson tree, turn an old object-shaped moveInDate into a date string,
 * then decode with kotlinx. Any decode error reaches Gson callers as JsonParseException.
 */
package com.elvotec.domain.utils

import com.elvotec.domain.model.Filters
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Gives Filters the same JSON form through Gson as through kotlinx.serialization. Gson's
 * reflection would skip the Kotlin default values and cannot write the kotlinx LocalDate of
 * moveInDate as a date, so both directions go through Filters.serializer().
 */
object FiltersTypeAdapterFactory : TypeAdapterFactory {

    /**
     * Unknown keys are dropped, and coerceInputValues turns a null for a non-null field, or an
     * unknown enum value, into its default instead of failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Any other type gets null, so Gson moves on to its next factory.
        if (type.rawType != Filters::class.java) {
            return null
        }

        // T can only be Filters here, given the check above.
        @Suppress("UNCHECKED_CAST")
        return FiltersTypeAdapter as TypeAdapter<T>
    }

    private object FiltersTypeAdapter : TypeAdapter<Filters?>() {

        private const val MOVE_IN_DATE = "moveInDate"

        override fun write(out: JsonWriter, value: Filters?) {
            if (value == null) {
                out.nullValue()
            } else {
                // jsonValue writes the string unescaped, so Filters appear as a nested object, not
                // a quoted string.
                out.jsonValue(json.encodeToString(Filters.serializer(), value))
            }
        }

        override fun read(reader: JsonReader): Filters? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val tree = JsonParser.parseReader(reader)
            if (!tree.isJsonObject) {
                throw JsonParseException("Filters must be a JSON object but was $tree")
            }
            // The copy is rewritten, while tree stays as read for the error messages.
            val filters = tree.asJsonObject.deepCopy()
            // Filters saved by plain Gson hold the date as the reflected fields of the wrapped
            // java.time.LocalDate: {"value":{"year":2024,"month":5,"day":1}}.
            filters.get(MOVE_IN_DATE)?.takeIf { it.isJsonObject }?.let { reflected ->
                val date = reflected.asJsonObject.reflectedLocalDate()
                // When no valid date can be formed, the key is dropped instead of handing the
                // object to the decoder.
                if (date == null) {
                    filters.remove(MOVE_IN_DATE)
                } else {
                    filters.add(MOVE_IN_DATE, JsonPrimitive(date.toString()))
                }
            }

            return try {
                json.decodeFromString(Filters.serializer(), filters.toString())
            } catch (e: SerializationException) {
                throw JsonParseException("Cannot read Filters from $tree", e)
            } catch (e: IllegalArgumentException) {
                throw JsonParseException("Cannot read Filters from $tree", e)
            }
        }

        private fun JsonObject.reflectedLocalDate(): LocalDate? {
            // Without a value wrapper, this object itself is searched for year, month and day.
            val fields = get("value")?.takeIf { it.isJsonObject }?.asJsonObject ?: this
            val year = fields.intOrNull("year") ?: return null
            val month = fields.intOrNull("month") ?: return null
            val day = fields.intOrNull("day") ?: return null
            // An impossible date such as month 13 throws in LocalDate and becomes null here.
            return runCatching { LocalDate(year, month, day) }.getOrNull()
        }

        /**
         * A string or boolean gives null, so a month of "5" is rejected.
         */
        private fun JsonObject.intOrNull(name: String): Int? =
            get(name)?.takeIf(JsonElement::isJsonPrimitive)?.asJsonPrimitive?.takeIf { it.isNumber }?.asInt
    }
}
