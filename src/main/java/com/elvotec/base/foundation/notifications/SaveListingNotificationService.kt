/*
 * Handles the save action from a rent notification. It reads a RentNotification extra from the
 * start intent, records the click, then on a background IO coroutine fetches the listing by id,
 * adds it to favorites and updates the notification to a saved or error state. getListing and
 * saveListing turn Success/Failure results into callbacks, so the save runs nested inside the
 * fetch's success callback. A failure at any step, a missing notification or a missing listing id
 * is reported through trackException. The coroutine scope lives as long as the service and is
 * cancelled in onDestroy.
 */
package com.elvotec.base.foundation.notifications

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.elvotec.R
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Service to support async functionality on saved notification action
 */
class SaveListingNotificationService : Service(), KoinComponent {
    internal val rentNotificationsService: RentNotificationsService by inject()
    private val favoritesUseCase: FavoritesUseCase by inject()
    internal val trackingUseCase: TrackingUseCase by inject()
    private val listingsUseCase: ListingsUseCase by inject()
    /**
     * Used only to describe the notification's state in the error message for a missing listing
     * id.
     */
    internal val notificationManager: NotificationManager by inject()

    // Define CoroutineScope with Job and Dispatcher
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later start
     * commands can still launch work on it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        try {
            // A null intent, a missing extra or an extra of another type all give a null
            // notification, which is handled inside the coroutine below.
            val notification = intent?.let {
                // From API 33 the typed getParcelableExtra overload is used; older versions read
                // an untyped Parcelable and cast it safely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("NOTIFICATION", RentNotification::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("NOTIFICATION") as? RentNotification
                }
            }
            // The click is tracked before any async work, so it is recorded even when the
            // notification is null or the save later fails.
            trackingUseCase.trackEvent(
                event = TrackingEvent.BUTTON_CLICK,
                parameters = mapOf(
                    TrackingParameterName.CLICK_TYPE to TrackingClickType.SAVE,
                    TrackingParameterName.SCREEN to TrackingScreenName.NOTIFICATION
                )
            )
            // launch returns at once and onStartCommand does not wait for it. The surrounding
            // catch sees only exceptions thrown synchronously, not those inside this coroutine.
            scope.launch {
                notification?.let { safeNotification ->
                    safeNotification.listingId?.let { listingId ->
                        getListing(
                            listingId = listingId,
                            success = { listing ->
                                saveListing(
                                    listing = listing,
                                    success = {
                                        val trackingParams = mutableMapOf<TrackingParameterName, Any>().apply {
                                            // The whole Listing object is passed as the property
                                            // parameter.
                                            put(TrackingParameterName.PROPERTY, listing)
                                            put(TrackingParameterName.SCREEN, TrackingScreenName.NOTIFICATION)
                                            // Campaign fields are added only when the notification
                                            // carries them.
                                            safeNotification.campaignId?.let { campaignId -> put(TrackingParameterName.CAMPAIGN_ID, campaignId) }
                                            safeNotification.campaignChannel?.let { channel -> put(TrackingParameterName.CAMPAIGN_CHANNEL, channel) }
                                            safeNotification.campaignName?.let { campaignName -> put(TrackingParameterName.CAMPAIGN_NAME, campaignName) }
                                        }
                                        trackingUseCase.trackEvent(
                                            event = TrackingEvent.FAVORITE,
                                            parameters = trackingParams.takeIf { it.isNotEmpty() }
                                        )
                                        rentNotificationsService.updateNotification(saved(safeNotification))
                                    },
                                    failure = { throwable ->
                                        trackingUseCase.trackException(throwable)
                                        rentNotificationsService.updateNotification(error(safeNotification))
                                    }
                                )
                            },
                            failure = { throwable ->
                                trackingUseCase.trackException(throwable)
                                rentNotificationsService.updateNotification(error(safeNotification))
                            }
                        )
                    } ?: run {
                        // A notification without a listing id is only reported, and the
                        // notification is left unchanged.
                        trackingUseCase.trackException(Exception("SaveListingNotificationService empty propertyId for notification: ${safeNotification.getNotificationStateString(notificationManager)}"))
                    }
                } ?: run {
                    trackingUseCase.trackException(Exception("SaveListingNotificationService null notification from PendingIntent"))
                }
            }
        } catch (e: Exception) {
            trackingUseCase.trackException(e)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported; the service is used only through start commands.
     */
    override fun onBind(intent: Intent?): Nothing? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops any fetch or save still in flight once the service is
        // destroyed.
        job.cancel()
    }

    /**
     * Awaits the use case and calls exactly one of the two callbacks, chosen by the result type.
     */
    internal suspend fun getListing(
        listingId: String,
        success: suspend (Listing) -> Unit,
        failure: suspend (Throwable) -> Unit
    ) {
        val result = listingsUseCase.getListingById(listingId)
        when (result) {
            is Success -> success(result.value)
            is Failure -> failure(result.reason)
        }
    }

    /**
     * Passes the listing to favoritesUseCase.saveListing and reports the outcome through the
     * callbacks in the same way.
     */
    internal suspend fun saveListing(
        listing: Listing,
        success: suspend () -> Unit,
        failure: suspend (Throwable) -> Unit
    ) {
        val result = favoritesUseCase.saveListing(listing)
        when (result) {
            is Success -> success()
            is Failure -> failure(result.reason)
        }
    }

    /**
     * Keeps every other field of the notification and swaps in the saved message. Auto-cancel is
     * turned off so the updated notification stays until dismissed.
     */
    internal fun saved(notification: RentNotification) = notification.copy(
        message = getString(R.string.notifications_saved),
        isAutoCancel = false
    )

    /**
     * Keeps the original message and only turns off auto-cancel.
     */
    internal fun error(notification: RentNotification) = notification.copy(
        isAutoCancel = false
    )
}
