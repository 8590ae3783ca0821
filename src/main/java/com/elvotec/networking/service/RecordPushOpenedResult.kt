/*
 * Extracts the success flag from the push-opened mutation response data.
 */
package com.elvotec.networking.service

import com.elvotec.networking.generated.RecordPushOpenedMutation

fun recordPushOpenedResult(
    data: RecordPushOpenedMutation.Data,
): Boolean =
    data.recordPushNotificationOpened
        .success
