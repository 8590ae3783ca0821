/*
 * Implements the domain push service. Device registration runs only when the remote push mode
 * allows it, and the user's opt-in flag is kept in local storage.
 */
package com.elvotec.networking.service.push

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.PushNotificationsService
import kotlinx.coroutines.flow.Flow

internal class PushNotificationServiceImpl(
    private val configuration: Configuration,
    private val localStorageService: LocalStorageService,
    private val apiPushNotificationService: ApiPushNotificationService
) : PushNotificationsService {

    /**
     * Lazy, so the remote mode is read once, on first use, and then kept for the lifetime of this
     * object.
     */
    private val remoteConfig: PushNotificationConfig by lazy { PushNotificationConfig(configuration) }

    override val pushNotificationsOptedIn: Flow<Boolean>
        get() = localStorageService.pushNotificationsOptedIn

    override suspend fun initSDK() {
        when (remoteConfig) {
            PushNotificationConfig.ITERABLE -> apiPushNotificationService.register()
            else -> Unit
        }
    }

    /**
     * Only stores the flag; device registration is not changed here.
     */
    override suspend fun updateNotificationsState(enabled: Boolean) {
        localStorageService.pushNotificationOptedIn(enabled)
    }
}
