/*
 * Returns the user's zid and falls back to the guest user's zid when none is stored. A mutex makes
 * callers take turns, so only one lookup or guest fetch runs at a time.
 */
package com.elvotec.networking.apollo

import com.elvotec.domain.model.Success
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ZidProvider(
    private val userUseCase: UserUseCase,
    private val mutex: Mutex = Mutex()
) {

    suspend operator fun invoke(): String? {
        mutex.withLock {
            // first() takes only the current value of the stream.
            val zid = userUseCase.zid.first()
            if (zid != null) return zid

            // Any result other than Success yields null rather than an exception.
            val result = userUseCase.getGuestUser().response

            return when (result) {
                is Success -> result.value.zid
                else -> null
            }
        }
    }

    // The name the Koin wiring calls it by; the same lookup as invoke.
    suspend fun getZid(): String? = invoke()
}
