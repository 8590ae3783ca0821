/*
 * Declaring a primitive string descriptor lets formats such as Properties treat a
 * TrackingScreenName field as one string value rather than a nested structure. Any attempt to
 * decode one fails with UnsupportedOperationException.
 */
package com.elvotec.rift.serializers

import com.elvotec.domain.service.TrackingScreenName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [TrackingScreenName] that writes its raw value.
 * Deserialization is not supported.
 */
object TrackingScreenNameSerializer : KSerializer<TrackingScreenName> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TrackingScreenName", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TrackingScreenName) {
        encoder.encodeString(value.rawValue)
    }

    override fun deserialize(decoder: Decoder): TrackingScreenName {
        throw UnsupportedOperationException("Cannot deserialize TrackingScreenName")
    }
}
