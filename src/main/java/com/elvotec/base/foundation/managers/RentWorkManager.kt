package com.elvotec.base.foundation.managers

import android.content.Context
import androidx.annotation.StringRes
import androidx.work.WorkManager
import androidx.work.WorkRequest

/**
 * The app's door to WorkManager for its background notifications, with the app's strings at hand
 * for the texts the scheduled work will show.
 */
class RentWorkManager(private val context: Context) {

    // Looked up on every use instead of at construction: WorkManager is set up by its start-up
    // initializer (or replaced in tests), and holding an early instance would pin that one.
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun schedule(request: WorkRequest) {
        workManager.enqueue(request)
    }

    fun cancelRequestsByTag(tag: String) {
        workManager.cancelAllWorkByTag(tag)
    }

    fun cancelUniqueWork(uniqueWorkName: String) {
        workManager.cancelUniqueWork(uniqueWorkName)
    }
}
