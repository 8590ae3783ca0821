package com.elvotec.base.foundation.firebase

import com.elvotec.base.foundation.notifications.RentNotificationsService
import com.elvotec.domain.model.IterableData
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.service.PushNotificationsService
import com.elvotec.domain.usecase.TrackingUseCase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.inject

/**
 * Receives the pushes the backend sends through Firebase Cloud Messaging (the device registered
 * its token with RegisterDeviceMutation) and shows them.
 *
 * A push is a data message whose keys name the [RentNotification] fields ("listingId", "uri",
 * "campaignId", "campaignName", "campaignChannel"), with its text in "title" and "body" (or in the
 * FCM notification part); pushes sent through Iterable carry Iterable's metadata JSON under
 * "itbl". A push without a text is a silent one and shows nothing.
 */
class RentFirebaseMessagingService : FirebaseMessagingService() {

    private val rentNotificationsService: RentNotificationsService by lazy(RentNotificationsServiceProvider(this, null, null))
    private val pushNotificationsService: PushNotificationsService by inject()
    private val trackingUseCase: TrackingUseCase by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val body = message.notification?.body ?: data[BODY] ?: return
        val notification = RentNotification(
            listingId = data[LISTING_ID],
            uri = data[URI] ?: message.notification?.link?.toString(),
            message = body,
            campaignId = data[CAMPAIGN_ID],
            campaignName = data[CAMPAIGN_NAME],
            campaignChannel = data[CAMPAIGN_CHANNEL],
            iterable = data[ITERABLE]?.let(::iterableData),
        )
        // FCM calls this on its own background thread and allows it a few seconds, which the
        // history write and the attachment download fit in.
        runBlocking {
            rentNotificationsService.showPushNotification(message.notification?.title ?: data[TITLE], notification)
        }
    }

    /**
     * A new token replaces the one the backend holds, so the device registers again.
     */
    override fun onNewToken(token: String) {
        runBlocking { pushNotificationsService.initSDK() }
    }

    /**
     * A payload that does not parse drops only the Iterable ids from the push's tracking.
     */
    private fun iterableData(json: String): IterableData? = try {
        Json.decodeFromString<IterableData>(json)
    } catch (e: IllegalArgumentException) {
        // SerializationException is one, and so is a JSON that is not an object.
        trackingUseCase.trackException(e)
        null
    }

    private companion object {
        const val TITLE = "title"
        const val BODY = "body"
        const val LISTING_ID = "listingId"
        const val URI = "uri"
        const val CAMPAIGN_ID = "campaignId"
        const val CAMPAIGN_NAME = "campaignName"
        const val CAMPAIGN_CHANNEL = "campaignChannel"
        const val ITERABLE = "itbl"
    }
}
