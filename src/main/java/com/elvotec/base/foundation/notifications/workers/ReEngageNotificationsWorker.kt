package com.elvotec.base.foundation.notifications.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.elvotec.base.foundation.notifications.RentNotificationsService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reminds a user who has not opened the app for some days that rentals are waiting. Every app
 * start cancels the pending reminders (tag [TAG]) and schedules them anew, so only a user who
 * stays away gets them.
 */
class ReEngageNotificationsWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val rentNotificationsService: RentNotificationsService by inject()

    override suspend fun doWork(): Result {
        val (title, notification) = inputData.localNotification() ?: return Result.failure()
        rentNotificationsService.showLocalNotification(title, notification)
        return Result.success()
    }

    companion object {
        const val TAG = "re_engage_tag"

        /**
         * @param delay hours from now to the day the reminder is due.
         * @param intervalPeriod hour of that day (0-23) at which it is shown.
         */
        fun reEngageRequest(
            delay: Long,
            intervalPeriod: Int,
            title: String,
            message: String,
            campaignName: String,
            campaignId: String,
        ): OneTimeWorkRequest = localNotificationRequest<ReEngageNotificationsWorker>(
            TAG, delay, intervalPeriod, title, message, campaignName, campaignId,
        )
    }
}
