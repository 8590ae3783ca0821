package com.elvotec.domain.service

import com.elvotec.domain.model.PushActivity
import com.elvotec.domain.model.PushOpened
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.UserActivity

/**
 * Reports listing activity and push-notification opens to the backend. Each call succeeds with
 * the server's success flag.
 */
interface TrackingActivityService {
    suspend fun sendUserActivity(userActivity: UserActivity): Result<RentException, Boolean>

    suspend fun sendPushActivity(pushActivity: PushActivity): Result<RentException, Boolean>

    suspend fun recordPushOpened(pushOpened: PushOpened): Result<RentException, Boolean>
}
