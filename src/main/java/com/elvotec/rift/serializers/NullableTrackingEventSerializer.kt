package com.elvotec.rift.serializers

import com.elvotec.domain.service.TrackingEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a [TrackingEvent] as its raw value; a null event is written as null, which formats such
 * as Properties leave out. Deserialization is not supported.
 */
@OptIn(ExperimentalSerializationApi::class)
object NullableTrackingEventSerializer : KSerializer<TrackingEvent?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("NullableTrackingEvent", PrimitiveKind.STRING).nullable

    override fun serialize(encoder: Encoder, value: TrackingEvent?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(value.rawValue)
        }
    }

    override fun deserialize(decoder: Decoder): TrackingEvent? {
        throw UnsupportedOperationException("Cannot deserialize TrackingEvent")
    }
}
