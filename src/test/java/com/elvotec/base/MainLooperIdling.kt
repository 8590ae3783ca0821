package com.elvotec.base

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Runs [block] off the main thread while the test's main thread keeps Robolectric's main looper
 * going, as the app's main thread would: the application scope (the process lifecycle) dispatches
 * on it, so blocking the test's main thread on [block] would stall whatever [block] waits for.
 */
fun <T> runIdlingMainLooper(timeout: Duration = 60.seconds, block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Default).async { block() }
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.nanoTime() + timeout.inWholeNanoseconds
    while (!result.isCompleted) {
        check(System.nanoTime() < deadline) { "Still running after $timeout" }
        looper.idle()
        Thread.sleep(10)
    }
    return runBlocking { result.await() }
}
