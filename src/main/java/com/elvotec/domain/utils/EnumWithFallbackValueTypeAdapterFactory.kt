package com.elvotec.domain.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads enums like Gson does (by @SerializedName, else by constant name), but a value the app
 * does not know, for example one added on the server after this version shipped, becomes the
 * enum's UNKNOWN constant instead of null. Enums without an UNKNOWN constant still read as null.
 */
object EnumWithFallbackValueTypeAdapterFactory : TypeAdapterFactory {

    private const val FALLBACK_CONSTANT_NAME = "UNKNOWN"

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        var rawType: Class<in T> = type.rawType
        if (!Enum::class.java.isAssignableFrom(rawType) || rawType == Enum::class.java) {
            return null
        }
        // Constants with a body are anonymous subclasses of the enum class.
        if (!rawType.isEnum) {
            rawType = rawType.superclass
        }

        @Suppress("UNCHECKED_CAST")
        return EnumWithFallbackTypeAdapter(rawType as Class<out Enum<*>>) as TypeAdapter<T>
    }

    private class EnumWithFallbackTypeAdapter<E : Enum<*>>(enumClass: Class<E>) : TypeAdapter<E>() {

        private val constantsByValue = mutableMapOf<String, E>()
        private val valuesByConstant = mutableMapOf<E, String>()
        private val fallback: E?

        init {
            val constants = enumClass.enumConstants.orEmpty()
            constants.forEach { constant ->
                val annotation = enumClass.getField(constant.name).getAnnotation(SerializedName::class.java)
                val value = annotation?.value ?: constant.name
                constantsByValue[value] = constant
                annotation?.alternate?.forEach { alternate -> constantsByValue[alternate] = constant }
                valuesByConstant[constant] = value
            }
            fallback = constants.firstOrNull { it.name.equals(FALLBACK_CONSTANT_NAME, ignoreCase = true) }
        }

        override fun write(out: JsonWriter, value: E?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(valuesByConstant[value])
            }
        }

        override fun read(reader: JsonReader): E? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val value = reader.nextString()
            return constantsByValue[value] ?: fallback
        }
    }
}
