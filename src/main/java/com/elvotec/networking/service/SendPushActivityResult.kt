/*
 * Returns true when push activity succeeded, otherwise null rather than false.
 */
package com.elvotec.networking.service

import com.elvotec.networking.generated.SendPushActivityMutation

fun sendPushActivityResult(
    data: SendPushActivityMutation.Data
): Boolean? =
    data.pushActivity
        .success
        .takeIf { it }
