package com.elvotec.domain.service

import kotlinx.coroutines.flow.Flow

/**
 * updateNotificationsState reports an enabled or disabled change, and pushNotificationsOptedIn
 * streams the opt-in flag.
 */
interface PushNotificationsService {

    val pushNotificationsOptedIn: Flow<Boolean>
    /**
     * Notifies the service that the current state of notifications
     * enabled/disabled changed.
     */
    suspend fun updateNotificationsState(
        enabled: Boolean
    )

    suspend fun initSDK()
}
