package com.elvotec.networking.apollo

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import com.elvotec.networking.extensions.asRentException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] and turns whatever it throws into a [Failure]: a [RentException] is kept as it is
 * (it already says what went wrong), anything else is wrapped as an exception error. Every failure
 * is handed to [onError] before it is returned.
 */
internal suspend fun <R> catchingShared(
    onError: (Throwable) -> Unit,
    block: suspend () -> R,
): Result<RentException, R> = try {
    Success(block())
} catch (cancellation: CancellationException) {
    // A cancelled caller is not a failed request: cancellation must reach the coroutine machinery.
    throw cancellation
} catch (throwable: Throwable) {
    onError(throwable)
    Failure(throwable as? RentException ?: throwable.asRentException())
}
