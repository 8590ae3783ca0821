package com.elvotec.domain.service

import com.elvotec.domain.model.Result

/**
 * Runs fn up to maxAttempts times with the default backoff of RetryOptions. A null retryIf
 * retries every failure.
 */
suspend fun <F, S> retryOnFailure(
    fn: suspend () -> Result<F, S>,
    maxAttempts: Int,
    retryIf: (suspend (F) -> Boolean)? = null,
): Result<F, S> = RetryOptions(maxAttempts = maxAttempts).retryOnFailure(fn, retryIf)
