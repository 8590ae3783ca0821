/*
 * Maps RiftAction to and from one string for kotlinx.serialization; the STRING primitive
 * descriptor lets any format write it as a plain scalar rather than a structure.
 */
package com.elvotec.rift.events

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a RiftAction as its lower-case constant name, e.g. CLICK as "click".
 */
object RiftActionSerializer : KSerializer<RiftAction> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RiftAction", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RiftAction) {
        encoder.encodeString(value.name.lowercase())
    }

    /**
     * Decoding ignores case, so "click", "CLICK" and "Click" all give CLICK; a string that names
     * no constant throws IllegalArgumentException instead of returning null.
     */
    override fun deserialize(decoder: Decoder): RiftAction {
        val value = decoder.decodeString()
        return RiftAction.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
            ?: throw IllegalArgumentException("Unknown RiftAction: $value")
    }
}
