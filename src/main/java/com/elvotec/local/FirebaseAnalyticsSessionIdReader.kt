package com.elvotec.local

import com.elvotec.domain.service.AnalyticsSessionIdReader
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.Executor
import kotlin.coroutines.suspendCoroutine

/**
 * Reads the current Firebase Analytics session id, so that other systems can be joined with the
 * analytics session.
 */
class FirebaseAnalyticsSessionIdReader(
    private val analytics: FirebaseAnalytics,
) : AnalyticsSessionIdReader {

    /**
     * The listener runs on the thread that completes the task instead of the main thread, so a
     * caller waiting here never needs the main thread to be free. A failed lookup (no session yet,
     * analytics disabled) gives null.
     */
    override suspend fun getSessionId(): String? = suspendCoroutine { continuation ->
        analytics.sessionId.addOnCompleteListener(Executor { it.run() }, SessionIdListener(continuation))
    }
}
