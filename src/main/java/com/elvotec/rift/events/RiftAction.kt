/*
 * Fixed set of event action kinds; kotlinx serialization goes through RiftActionSerializer, not
 * the default enum serializer.
 */
package com.elvotec.rift.events

import kotlinx.serialization.Serializable

@Serializable(with = RiftActionSerializer::class)
enum class RiftAction {
    AVAILABLE,
    CLICK,
    DISCOVER,
    FAIL,
    IMPRESSION,
    KEYPRESS,
    PUBLISH,
    SEND,
    SWIPE
}
