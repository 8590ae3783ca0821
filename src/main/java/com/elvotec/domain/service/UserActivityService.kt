/*
 * Declares a suspending contract that reports one UserActivity and returns a Result typed by
 * RentException and Boolean.
 */
package com.elvotec.domain.service

import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.UserActivity

interface UserActivityService {
    //  Log a user activity interaction
    suspend fun sendUserActivity(activity: UserActivity): Result<RentException, Boolean>
}
