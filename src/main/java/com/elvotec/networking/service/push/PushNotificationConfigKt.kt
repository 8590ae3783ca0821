@file:JvmName("PushNotificationConfigKt")

package com.elvotec.networking.service.push

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration

// Only the ITERABLE value enables push; missing values fall back to ITERABLE.
internal fun PushNotificationConfig(
    configuration: Configuration
): PushNotificationConfig {
    // Any other number maps to DISABLED. For example, 3 gives ITERABLE, while 0 or 1 give
    // DISABLED.
    return if (configuration.long(RemoteConfigurationKeys.PUSH_MESSAGING, PushNotificationConfig.ITERABLE.value) == PushNotificationConfig.ITERABLE.value)
        PushNotificationConfig.ITERABLE else PushNotificationConfig.DISABLED
}
