/*
 * Coordinates push notification state. Opt-in state and toggles go to pushNotificationsService,
 * and received notifications are saved as Notification entities. A counter kept in local storage
 * limits how many local notifications may show. The counter is raised and reset through this
 * class, and the cap is read from remote configuration on every access.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.domain.persistence.entity.Notification
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.PushNotificationsService
import com.elvotec.domain.service.SavedSearchService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PushNotificationsUseCase(
    private val pushNotificationsService: PushNotificationsService,
    private val configuration: Configuration,
    private val persistenceService: PersistenceService,
    private val localStorageService: LocalStorageService,
    private val savedSearchService: SavedSearchService
) {

    val pushNotificationsOptedIn: Flow<Boolean> = pushNotificationsService.pushNotificationsOptedIn

    /**
     * Defaults to 0 when the key is absent. Then count >= cap holds even for a count of 0, so no
     * local notification shows.
     */
    private val maxNotifications: Long
        get() = configuration.long(RemoteConfigurationKeys.MAX_NOTIFICATIONS, 0L)

    suspend fun updateNotificationsState(enabled: Boolean) {
        pushNotificationsService.updateNotificationsState(enabled)
    }

    /**
     * Only the listing and campaign fields are copied into the stored entity, and the Long from
     * persistence is returned as is.
     */
    suspend fun insertNotification(notification: RentNotification): Long {
        val newNotification = Notification(
            listingId = notification.listingId,
            campaignName = notification.campaignName,
            campaignId = notification.campaignId,
            campaignChannel = notification.campaignChannel,
        )
        return persistenceService.insertNotification(notification = newNotification)
    }

    /**
     * Allows a notification only while the received count is below the cap and, when
     * checkSavedSearch is true, no saved search has push opt-in. Example: cap 3, count 2 and no
     * such saved search gives true, while count 3 gives false. When the cap is already reached,
     * savedSearchService is not called.
     */
    suspend fun shouldShowLocalNotification(checkSavedSearch: Boolean = true): Boolean {
        val notificationCount = localStorageService.getLocalNotificationReceivedCount().first().toInt()
        return if (checkSavedSearch) {
            notificationCount >= maxNotifications || savedSearchService.havePushOptedInSavedSearch()
        } else {
            notificationCount >= maxNotifications
        }.not()
    }

    suspend fun increaseLocalNotificationReceivedCount() =
        localStorageService.increaseLocalNotificationReceivedCount()

    suspend fun clearLocalNotificationReceivedCount() =
        localStorageService.clearLocalNotificationReceivedCount()
}
