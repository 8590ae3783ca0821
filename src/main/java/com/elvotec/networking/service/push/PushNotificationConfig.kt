/*
 * Push modes keyed by the number that the remote configuration returns.
 */
package com.elvotec.networking.service.push

internal enum class PushNotificationConfig(internal val value: Long) {
    DISABLED (0),
    ITERABLE (3),
}
