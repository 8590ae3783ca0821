package com.elvotec.base

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The Timber tree of the shipped app: nothing goes to Logcat, while warnings and errors are kept
 * as Crashlytics log lines, so a later crash or tracked exception arrives with what led to it.
 * Exceptions themselves are not recorded here; TrackingService.trackException reports those, and
 * recording them twice would count every failure double.
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = if (priority >= Log.ERROR) "E" else "W"
        // Looked up per line: the instance exists once RentFirebaseCrashlytics has set Firebase
        // up, which happens before this tree is planted.
        FirebaseCrashlytics.getInstance().log("$level/${tag ?: "Rent"}: $message")
    }
}
