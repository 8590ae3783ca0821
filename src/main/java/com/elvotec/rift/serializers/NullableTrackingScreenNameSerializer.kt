package com.elvotec.rift.serializers

import com.elvotec.domain.service.TrackingScreenName
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * [TrackingScreenNameSerializer] for an optional screen: a null screen is written as null, which
 * formats such as Properties leave out. Deserialization is not supported.
 */
@OptIn(ExperimentalSerializationApi::class)
object NullableTrackingScreenNameSerializer : KSerializer<TrackingScreenName?> {
    override val descriptor: SerialDescriptor = TrackingScreenNameSerializer.descriptor.nullable

    override fun serialize(encoder: Encoder, value: TrackingScreenName?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            TrackingScreenNameSerializer.serialize(encoder, value)
        }
    }

    override fun deserialize(decoder: Decoder): TrackingScreenName? {
        throw UnsupportedOperationException("Cannot deserialize TrackingScreenName")
    }
}
