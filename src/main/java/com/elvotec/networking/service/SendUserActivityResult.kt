/*
 * Returns true when the user activity call reports success, and null otherwise, never false.
 */
package com.elvotec.networking.service

import com.elvotec.networking.generated.SendUserActivityMutation

fun sendUserActivityResult(
    data: SendUserActivityMutation.Data
): Boolean? =
    data.userActivity
        .success
        .takeIf { userActivity -> userActivity }
