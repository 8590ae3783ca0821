package com.elvotec.base.foundation.notifications.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.elvotec.base.foundation.notifications.RentNotificationsService
import com.elvotec.domain.model.Cohort
import com.elvotec.domain.usecase.CohortUseCase
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Brings a user back to the search they started: the reminder goes out only while the user is
 * still in the SRP cohort, i.e. has searched but not yet opened a listing or contacted one.
 */
class SRPCohortWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val rentNotificationsService: RentNotificationsService by inject()
    private val cohortUseCase: CohortUseCase by inject()

    override suspend fun doWork(): Result {
        val (title, notification) = inputData.localNotification() ?: return Result.failure()
        if (cohortUseCase.cohort.first() == Cohort.SRP) {
            rentNotificationsService.showLocalNotification(title, notification)
        }
        return Result.success()
    }

    companion object {
        const val TAG = "srp_cohort_tag"

        /**
         * @param delay hours from now to the day the reminder is due.
         * @param intervalPeriod hour of that day (0-23) at which it is shown.
         */
        fun srpCohortRequest(
            delay: Long,
            intervalPeriod: Int,
            title: String,
            message: String,
            campaignName: String,
            campaignId: String,
        ): OneTimeWorkRequest = localNotificationRequest<SRPCohortWorker>(
            TAG, delay, intervalPeriod, title, message, campaignName, campaignId,
        )
    }
}
