package com.elvotec.base.foundation.notifications.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import com.elvotec.domain.usecase.PushNotificationsUseCase
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Starts a new period of local notifications: the remote maximum (max_notifications) caps how many
 * the app raises itself per period, and this work sets the count back to zero once a period is
 * over.
 */
class NotificationsThresholdWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val pushNotificationsUseCase: PushNotificationsUseCase by inject()

    override suspend fun doWork(): Result {
        pushNotificationsUseCase.clearLocalNotificationReceivedCount()
        return Result.success()
    }

    companion object {
        const val TAG = "notifications_threshold_tag"
        private const val PERIOD_DAYS = 7L

        fun clearLocalNotificationThresholdRequest(): PeriodicWorkRequest =
            PeriodicWorkRequestBuilder<NotificationsThresholdWorker>(PERIOD_DAYS, TimeUnit.DAYS)
                // The first run ends the first period rather than opening it with a reset.
                .setInitialDelay(PERIOD_DAYS, TimeUnit.DAYS)
                .addTag(TAG)
                .build()
    }
}
