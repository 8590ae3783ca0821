package com.elvotec.base.foundation.implicitsaved

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Success
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Saves the user's last search for them once the delay of its [ImplicitSavedSearchType] is over.
 */
class ImplicitSavedSearchWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val implicitSavedSearchService: ImplicitSavedSearchService by inject()

    override suspend fun doWork(): Result {
        val type = inputData.getString(KEY_TYPE)
            ?.let { name -> ImplicitSavedSearchType.entries.find { it.name == name } }
            ?: return Result.failure()
        return when (implicitSavedSearchService.saveLastSearch(type)) {
            is Success -> Result.success()
            // The save goes to the backend; a few attempts ride out a bad connection, after which
            // the search simply stays unsaved.
            is Failure -> if (runAttemptCount < MAX_ATTEMPTS) Result.retry() else Result.failure()
        }
    }

    companion object {
        const val TAG = "implicit_saved_search_tag"
        private const val KEY_TYPE = "type"
        private const val MAX_ATTEMPTS = 3

        fun implicitSavedRequest(type: ImplicitSavedSearchType): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<ImplicitSavedSearchWorker>()
                .setInitialDelay(type.delayHours, TimeUnit.HOURS)
                .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
                .setInputData(workDataOf(KEY_TYPE to type.name))
                .addTag(TAG)
                .build()
    }
}
