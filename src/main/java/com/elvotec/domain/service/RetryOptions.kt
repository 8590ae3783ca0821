package com.elvotec.domain.service

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import kotlin.math.min
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Runs a call again while it fails, up to [maxAttempts] attempts in total.
 * Between attempts it waits `delayFactor * 2^attempt`, never longer than [maxDelay].
 * An optional predicate decides whether a given failure should be retried at all.
 */
class RetryOptions(
    private val maxAttempts: Int = 8,
    private val delayFactor: Duration = 200.milliseconds,
    private val maxDelay: Duration = 30.seconds,
) {
    /**
     * Gives the wait after the given attempt, capped at maxDelay. With the defaults, attempt 1
     * waits 400 ms, attempt 2 waits 800 ms and attempt 7 waits 25.6 s. So the first wait is twice
     * delayFactor, not delayFactor itself.
     */
    private fun delayDuration(attempt: Int): Duration {
        if (attempt <= 0 || delayFactor == Duration.ZERO) return Duration.ZERO
        // Caps the exponent at 31 so 2^n stays bounded before it is multiplied into a Duration.
        val safeExponent = min(attempt, 31)
        val backoff = delayFactor * 2.0.pow(safeExponent)

        return if (backoff < maxDelay) backoff else maxDelay
    }

    suspend fun <F, S> retryOnFailure(
        fn: suspend () -> Result<F, S>,
        retryIf: (suspend (F) -> Boolean)?,
    ): Result<F, S> {
        // Counts the calls made so far, so fn always runs at least once, even when maxAttempts is
        // zero or less.
        var attempt = 1

        while (true) {
            when (val res = fn()) {
                is Success -> {
                    return res
                }
                is Failure -> {
                    if (attempt >= maxAttempts) {
                        return res
                    }
                    // A null predicate retries every failure. It is checked only after the attempt
                    // limit, so it never sees the final failure.
                    if (retryIf != null && !retryIf.invoke(res.reason)) {
                        return res
                    }

                    delay(delayDuration(attempt))
                    attempt++
                }
            }
        }
    }
}
