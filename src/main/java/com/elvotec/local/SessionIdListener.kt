/*
 * Turns a completed Play services task into a continuation result. A successful task resumes with
 * its Long result as text, or null if that result is null.
 */
package com.elvotec.local

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SessionIdListener<TResult>(
    private val continuation: Continuation<String?>,
) : OnCompleteListener<TResult> {
    override fun onComplete(
        task: Task<TResult>
    ) {
        if (task.isSuccessful) {
            continuation.resume(
                (task.result as Long?)?.toString()
            )
        } else {
            // Failed and canceled tasks both resume with null, never with an exception.
            continuation.resume(null)
        }
    }
}
